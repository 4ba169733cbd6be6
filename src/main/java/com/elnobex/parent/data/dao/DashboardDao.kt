/*
 * Room access to cached dashboard rows per student; upsert replaces a row on primary-key conflict,
 * and observe emits null while no row exists.
 */
package com.elnobex.parent.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elnobex.parent.data.entity.DashboardCacheEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DashboardDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: DashboardCacheEntity)

    @Query("SELECT * FROM dashboard_cache WHERE studentId = :studentId LIMIT 1")
    fun observe(studentId: String): Flow<DashboardCacheEntity?>
}

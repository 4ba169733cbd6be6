/*
 * Reads and writes one cached overview row per student ID; get returns null when absent, upsert
 * replaces an existing row.
 */
package com.elnobex.parent.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OverviewCacheDao {
    @Query("SELECT * FROM overview_cache WHERE studentId = :studentId")
    suspend fun get(studentId: String): OverviewCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: OverviewCacheEntity)
}

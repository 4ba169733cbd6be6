/*
 * Room access to sync metadata looked up by key: upsert replaces a row on primary-key conflict,
 * get reads once, observe streams changes, and both return null when absent.
 */
package com.elnobex.parent.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elnobex.parent.data.entity.SyncMetaEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SyncMetaDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: SyncMetaEntity)

    @Query("SELECT * FROM sync_meta WHERE key = :key LIMIT 1")
    suspend fun get(key: String): SyncMetaEntity?

    @Query("SELECT * FROM sync_meta WHERE key = :key LIMIT 1")
    fun observe(key: String): Flow<SyncMetaEntity?>
}

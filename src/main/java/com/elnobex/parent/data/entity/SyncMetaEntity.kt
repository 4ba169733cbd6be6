/*
 * Room table storing, per string key, nullable epoch-millisecond times of the last success and
 * last error.
 */
package com.elnobex.parent.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sync_meta")
data class SyncMetaEntity(
    @PrimaryKey val key: String,
    val lastSuccessAtEpochMs: Long?,
    val lastErrorMessage: String?,
    val lastErrorAtEpochMs: Long?
)

/*
 * Stores one JSON string per student ID with its save time in epoch milliseconds.
 */
package com.elnobex.parent.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "overview_cache")
data class OverviewCacheEntity(
    @PrimaryKey val studentId: String,
    val json: String,
    val savedAtEpochMs: Long,
)

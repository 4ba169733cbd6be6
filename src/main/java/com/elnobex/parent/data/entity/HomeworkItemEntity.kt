/*
 * Room table row for one homework item, with subject, title, status and optional feedback and
 * time.
 */
package com.elnobex.parent.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by item id, so one student can own many rows.
 */
@Entity(tableName = "homework_item")
data class HomeworkItemEntity(
    @PrimaryKey val id: String,
    val studentId: String,
    val subject: String,
    val title: String,
    val status: String,
    val feedback: String?,
    val recordedAt: String?
)

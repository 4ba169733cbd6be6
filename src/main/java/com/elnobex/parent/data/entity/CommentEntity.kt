package com.elnobex.parent.data.entity

import androidx.room.Entity

/**
 * Composite key: the same comment id may repeat under another student or subject.
 */
@Entity(
    tableName = "comments",
    primaryKeys = ["studentId", "subject", "id"]
)
data class CommentEntity(
    val id: String,
    val studentId: String,
    val subject: String,
    val author: String,
    val content: String,
    val dateLabel: String
)

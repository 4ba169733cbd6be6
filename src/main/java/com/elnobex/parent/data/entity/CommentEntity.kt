/*
 * One teacher comment on a student's subject, with author, content and date label stored as text.
 */
package com.elnobex.parent.data.entity

import androidx.room.Entity

/**
 * Keyed by the comment id alone.
 */
@Entity(
    tableName = "teacher_comment",
    primaryKeys = ["id"]
)
data class CommentEntity(
    val id: String,
    val studentId: String,
    val subject: String,
    val author: String,
    val content: String,
    val dateLabel: String
)

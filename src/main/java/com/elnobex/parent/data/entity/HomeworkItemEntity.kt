package com.elnobex.parent.data.entity

/**
 * Status is plain text; feedback and recordedAt may be null.
 */
data class HomeworkItemEntity(
    val id: String,
    val studentId: String,
    val subject: String,
    val title: String,
    val status: String,
    val feedback: String?,
    val recordedAt: String?
)

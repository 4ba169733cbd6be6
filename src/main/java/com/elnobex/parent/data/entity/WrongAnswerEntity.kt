package com.elnobex.parent.data.entity

/**
 * Data class, so equality and hashCode compare every field, not just id.
 */
data class WrongAnswerEntity(val id: String, val studentId: String, val subject: String, val unit: String, val note: String, val dateLabel: String)

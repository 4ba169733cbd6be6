package com.elnobex.parent.data.entity

import androidx.room.Entity

/** 课表条目 */
@Entity(tableName = "lesson", primaryKeys = ["studentId", "subject", "orderIndex"])
data class LessonEntity(
    val studentId: String,
    val subject: String,
    val orderIndex: Int,
    val title: String,
)

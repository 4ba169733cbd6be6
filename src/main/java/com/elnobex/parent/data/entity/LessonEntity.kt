package com.elnobex.parent.data.entity

/** 课表条目 */
data class LessonEntity(
    val studentId: String,
    val subject: String,
    val orderIndex: Int,
    val title: String,
)

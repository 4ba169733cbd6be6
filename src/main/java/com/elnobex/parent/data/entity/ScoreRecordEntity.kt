package com.elnobex.parent.data.entity

/** 成绩记录 */
data class ScoreRecordEntity(
    val id: String,
    val studentId: String,
    val subject: String,
    val examType: String,
    val examName: String,
    val date: String,
    val score: Int,
    val maxScore: Int,
    val classAvg: Int?,
    val wrongUnit: String?,
    val reason: String?,
    val comment: String?,
    val createdAt: String?,
)

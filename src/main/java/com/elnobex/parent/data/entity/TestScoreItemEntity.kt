package com.elnobex.parent.data.entity

/**
 * Only classAvg may be null; score and maxScore always hold an Int.
 */
data class TestScoreItemEntity(
    val id: String,
    val studentId: String,
    val subject: String,
    val examName: String,
    val date: String,
    val score: Int,
    val maxScore: Int,
    val classAvg: Int?
)

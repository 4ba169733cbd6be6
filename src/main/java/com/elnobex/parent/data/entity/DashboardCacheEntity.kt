package com.elnobex.parent.data.entity

/**
 * Rates are stored as Ints; the score average and delta as Doubles.
 */
data class DashboardCacheEntity(
    val studentId: String,
    val recentAverageScore: Double,
    val averageDelta: Double,
    val attendanceRate: Int,
    val homeworkRate: Int,
    val sampleScores: Int,
    val sampleHomework: Int,
    val sampleAttendance: Int
)

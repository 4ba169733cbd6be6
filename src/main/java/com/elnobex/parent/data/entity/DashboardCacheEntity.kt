/*
 * Room table caching a student's dashboard figures: score average and change, attendance and
 * homework rates, and their sample counts.
 */
package com.elnobex.parent.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached row per studentId.
 */
@Entity(tableName = "dashboard_cache")
data class DashboardCacheEntity(
    @PrimaryKey val studentId: String,
    val recentAverageScore: Double,
    val averageDelta: Double,
    val attendanceRate: Int,
    val homeworkRate: Int,
    val sampleScores: Int,
    val sampleHomework: Int,
    val sampleAttendance: Int
)

package com.elnobex.parent.data.entity

import androidx.room.Entity

/** 学习周期报告 */
@Entity(tableName = "period_report", primaryKeys = ["studentId", "periodType"])
data class PeriodReportEntity(
    val studentId: String,
    val periodType: String,
    val averageScore: Double,
    val averageDelta: Double,
    val attendanceRate: Int,
    val homeworkRate: Int,
    val capabilityRadarJson: String,
    val subjectCompareJson: String,
    val trendJson: String,
    val trendDatesJson: String?,
    val aiBriefing: String?,
    val periodStart: String?,
    val periodEnd: String?,
    val sampleScores: Int,
    val sampleHomework: Int,
    val sampleAttendance: Int,
    val unavailableCapabilitiesJson: String?,
)

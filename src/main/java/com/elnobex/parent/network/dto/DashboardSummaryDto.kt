/*
 * Dashboard figures: two score doubles, two integer rates, and optional sample counts defaulting
 * to null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardSummaryDto(
    val recentAverageScore: Double,
    val averageDelta: Double,
    val attendanceRate: Int,
    val homeworkRate: Int,
    val sampleCounts: SampleCountsDto? = null,
)

/*
 * Holds one period's report figures for Moshi to read and write. The four numeric fields are
 * required, while the collections default to empty and the remaining fields to null when they are
 * absent from the JSON.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PeriodReportDto(
    val averageScore: Double,
    val averageDelta: Double,
    val attendanceRate: Int,
    val homeworkRate: Int,
    val capabilityRadar: Map<String, Int> = emptyMap(),
    val subjectCompare: List<SubjectCompareDto> = emptyList(),
    val trend: List<Double> = emptyList(),
    val trendDates: List<String>? = null,
    val aiBriefing: String? = null,
    val periodStart: String? = null,
    val periodEnd: String? = null,
    val sampleCounts: SampleCountsDto? = null,
    val unavailableCapabilities: List<String>? = null,
)

package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

/** 과목별 상세 스냅샷. */
@JsonClass(generateAdapter = true)
data class SubjectDetailDto(
    val subject: String,
    val attendanceRate: Int,
    val homeworkDone: Int,
    val homeworkTotal: Int,
    val lessons: List<String>? = null,
    val testScores: List<Int>? = null,
    val nextPlan: String? = null,
    val preview: String? = null,
    val sampleCounts: SampleCountsDto? = null,
)

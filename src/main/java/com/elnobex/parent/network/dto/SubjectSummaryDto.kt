package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

/** 과목별 점수·숙제·출석 요약. */
@JsonClass(generateAdapter = true)
data class SubjectSummaryDto(
    val subject: String,
    val score1: Int,
    val score2: Int,
    val homeworkRate: Int,
    val attendanceRate: Int,
    val teacher: String,
    val note: String? = null,
    val sampleCounts: SampleCountsDto? = null,
)

package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

/** 점수 일괄 입력 요청 아이템. */
@JsonClass(generateAdapter = true)
data class BatchScoreEntryDto(
    val studentId: String,
    val score: Int,
    val classAvg: Int? = null,
    val wrongUnit: String? = null,
    val reason: String? = null,
)

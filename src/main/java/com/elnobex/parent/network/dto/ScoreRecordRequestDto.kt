/*
 * Request body for a score record, with six required exam fields and four optional ones that
 * default to null when omitted.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScoreRecordRequestDto(
    val subject: String,
    val examType: String,
    val examName: String,
    val date: String,
    val score: Int,
    val maxScore: Int,
    val classAvg: Int? = null,
    val wrongUnit: String? = null,
    val reason: String? = null,
    val comment: String? = null
)

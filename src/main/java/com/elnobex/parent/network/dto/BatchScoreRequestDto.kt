/*
 * Holds one exam's subject, name, date and maximum score, plus a list of per-entry scores.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BatchScoreRequestDto(
    val subject: String,
    val examName: String,
    val examDate: String,
    val maxScore: Int,
    val entries: List<BatchScoreEntryDto>,
)

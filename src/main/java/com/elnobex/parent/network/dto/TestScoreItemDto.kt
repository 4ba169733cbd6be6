/*
 * Test score record read from JSON by its generated adapter; classAvg and createdByName may be
 * absent or null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TestScoreItemDto(
    val id: String,
    val examName: String,
    val date: String,
    val score: Int,
    val maxScore: Int,
    val classAvg: Int? = null,
    val createdByName: String? = null,
)

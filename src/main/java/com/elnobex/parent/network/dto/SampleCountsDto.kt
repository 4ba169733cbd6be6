/*
 * Holds three integer counts, each defaulting to zero when missing from JSON.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SampleCountsDto(
    val scores: Int = 0,
    val homework: Int = 0,
    val attendance: Int = 0,
)

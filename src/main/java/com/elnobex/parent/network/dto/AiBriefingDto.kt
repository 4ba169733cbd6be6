/*
 * JSON body of an AI briefing, converted by the Moshi adapter generated alongside it.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiBriefingDto(
    val paragraphs: List<String>,
    val diagnosisStage: String? = null,
    val diagnosisBody: String,
    val goals: List<String> = emptyList(),
)

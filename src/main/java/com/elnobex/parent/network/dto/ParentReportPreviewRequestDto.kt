/*
 * Request body for a report preview: six required strings, converted by a generated Moshi adapter.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParentReportPreviewRequestDto(
    val subject: String,
    val understanding: String,
    val weakness: String,
    val homework: String,
    val attitude: String,
    val nextPlan: String
)

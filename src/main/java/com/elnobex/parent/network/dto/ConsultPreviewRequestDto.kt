/*
 * Request body carrying a subject and its source text, both required.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsultPreviewRequestDto(
    val subject: String,
    val sourceText: String,
)

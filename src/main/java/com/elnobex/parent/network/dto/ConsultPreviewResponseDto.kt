/*
 * Preview reply with required feedback text, plus optional model and generation method that
 * default to null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsultPreviewResponseDto(
    val feedback: String,
    val model: String? = null,
    val generationMethod: String? = null,
)

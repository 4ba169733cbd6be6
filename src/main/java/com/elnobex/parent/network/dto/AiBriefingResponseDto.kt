package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

// One response shape covers every status. Optional members are nullable so
// absent fields parse to null rather than tripping a missing field.
@JsonClass(generateAdapter = true)
data class AiBriefingResponseDto(
    val status: String,
    val briefing: AiBriefingDto? = null,
    val stale: Boolean? = null,
    val generatedAt: String? = null,
    val retryAfterSeconds: Int? = null,
    val message: String? = null,
    val scope: String? = null,
    val audience: String? = null,
)

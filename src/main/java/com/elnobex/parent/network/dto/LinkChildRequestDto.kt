/*
 * Carries one required studentId and asks Moshi codegen for an adapter.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkChildRequestDto(
    val studentId: String,
)

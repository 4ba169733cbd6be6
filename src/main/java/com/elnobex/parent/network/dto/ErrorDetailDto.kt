/*
 * Holds an error's code, message and per-field details, all optional.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorDetailDto(
    val code: String?,
    val message: String?,
    val details: List<ErrorFieldDto>? = null,
)

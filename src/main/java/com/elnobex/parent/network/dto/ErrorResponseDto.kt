/*
 * Wraps an optional error detail object under the key "error".
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponseDto(
    val error: ErrorDetailDto?,
)

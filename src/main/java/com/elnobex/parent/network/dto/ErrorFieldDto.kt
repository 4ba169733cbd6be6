/*
 * Names one invalid field and the reason it failed.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorFieldDto(
    val field: String?,
    val reason: String?,
)

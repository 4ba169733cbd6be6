/*
 * Holds one non-null password string that Moshi maps to JSON.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordResetRequestDto(
    val password: String,
)

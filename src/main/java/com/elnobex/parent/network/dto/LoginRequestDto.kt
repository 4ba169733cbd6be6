/*
 * Holds the required loginId and password for Moshi codegen JSON serialization.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequestDto(
    val loginId: String,
    val password: String,
)

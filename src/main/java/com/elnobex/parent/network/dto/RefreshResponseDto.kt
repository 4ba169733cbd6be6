/*
 * Refresh response holding a new access token and its expiresIn value.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshResponseDto(
    val accessToken: String,
    val expiresIn: Int,
)

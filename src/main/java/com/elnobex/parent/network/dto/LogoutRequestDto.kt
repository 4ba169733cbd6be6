/*
 * Body for a logout call, carrying only the refresh token.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogoutRequestDto(val refreshToken: String)

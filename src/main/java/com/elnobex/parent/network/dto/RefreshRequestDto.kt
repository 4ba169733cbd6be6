/*
 * Request body that carries the refresh token; its JSON adapter is generated by Moshi.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshRequestDto(
    val refreshToken: String,
)

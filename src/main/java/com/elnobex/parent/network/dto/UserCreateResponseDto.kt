/*
 * Response body holding a required id, name and role.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserCreateResponseDto(
    val id: String,
    val name: String,
    val role: String,
)

/*
 * Request body for creating a user; studentId and teacherId may be left out.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserCreateRequestDto(
    val loginId: String,
    val password: String,
    val name: String,
    val role: String,
    val studentId: String? = null,
    val teacherId: String? = null,
)

/*
 * Request body carrying a teacher's subject and name for Moshi.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeacherCreateRequestDto(
    val subject: String,
    val name: String,
)

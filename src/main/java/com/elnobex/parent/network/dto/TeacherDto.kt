/*
 * Teacher record read from JSON; only userId may be absent or null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeacherDto(
    val id: String,
    val userId: String? = null,
    val name: String,
    val subject: String,
)

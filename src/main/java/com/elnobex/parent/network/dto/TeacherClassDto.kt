/*
 * A Moshi-serialized class record whose optional room, days and time default to null and
 * studentCount to 0.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeacherClassDto(
    val id: String,
    val name: String,
    val subject: String,
    val room: String? = null,
    val days: String? = null,
    val time: String? = null,
    val studentCount: Int = 0,
)

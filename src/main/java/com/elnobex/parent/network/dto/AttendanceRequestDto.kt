/*
 * Attendance data sent to the server, with only unexcused optional.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttendanceRequestDto(
    val subject: String,
    val date: String,
    val status: String,
    val unexcused: Boolean? = null
)

/*
 * Immutable attendance record as received from the network, with optional subject, author name and
 * unexcused flag.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttendanceRecordDto(
    val id: String,
    val date: String,
    val status: String,
    val subject: String? = null,
    val createdByName: String? = null,
    val unexcused: Boolean? = null
)

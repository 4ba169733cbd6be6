package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

/**
 * A single attendance record.
 */
@JsonClass(generateAdapter = true)
data class AttendanceResponseDto(
    val id: String,
    val studentId: String,
    val subject: String,
    val date: String,
    val status: String,
    val createdBy: String? = null,
    val createdAt: String? = null
)

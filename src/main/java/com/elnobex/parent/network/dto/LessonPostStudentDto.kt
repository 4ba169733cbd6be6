/*
 * Holds one student's entry in a lesson post; only studentId is required, and the other fields
 * default to null or an empty list.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LessonPostStudentDto(
    val studentId: String,
    val studentName: String? = null,
    val memo: String? = null,
    val files: List<AttachmentDto> = emptyList(),
    val delivery: LessonDeliveryDto? = null,
    val homeworkCheck: String? = null,
)

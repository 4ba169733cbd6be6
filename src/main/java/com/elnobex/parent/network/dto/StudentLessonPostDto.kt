/*
 * Holds one lesson post as read from JSON: five required strings and eight optional fields, which
 * default to null or an empty attachment list when their keys are absent.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StudentLessonPostDto(
    val id: String,
    val date: String,
    val lessonType: String,
    val subject: String,
    val className: String? = null,
    val teacherName: String? = null,
    val lesson: String,
    val homeworkTitle: String? = null,
    val files: List<AttachmentDto> = emptyList(),
    val memo: String? = null,
    val memoFiles: List<AttachmentDto> = emptyList(),
    val sentAt: String? = null,
    val homeworkCheck: String? = null
)

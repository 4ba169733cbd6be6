/*
 * Holds one lesson post in JSON form. Seven string fields are required, while className,
 * homeworkTitle and the timestamps default to null, and files and students default to empty lists.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LessonPostDto(
    val id: String,
    val classId: String,
    val className: String? = null,
    val subject: String,
    val date: String,
    val lessonType: String,
    val lesson: String,
    val homeworkTitle: String? = null,
    val status: String,
    val files: List<AttachmentDto> = emptyList(),
    val students: List<LessonPostStudentDto> = emptyList(),
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val sentAt: String? = null,
)

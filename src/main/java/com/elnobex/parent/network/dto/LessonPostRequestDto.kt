/*
 * Request body holding a lesson post's date, type, text, optional homework title, attached file
 * ids, per-student input and status.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LessonPostRequestDto(
    val date: String,
    val lessonType: String,
    val lesson: String,
    val homeworkTitle: String? = null,
    val fileIds: List<String> = emptyList(),
    val students: List<LessonPostStudentInputDto>,
    val status: String,
)

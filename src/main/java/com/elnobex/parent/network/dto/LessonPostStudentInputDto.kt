/*
 * Holds one student's input: studentId is required, while memo, fileIds and homeworkCheck default
 * to null, an empty list and null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LessonPostStudentInputDto(
    val studentId:     String,
    val memo:          String?         = null,
    val fileIds:       List<String>    = emptyList(),
    val homeworkCheck: String?         = null,
)

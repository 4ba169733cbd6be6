/*
 * Carries a subject and feedback, plus an optional generation method that defaults to null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeacherNoteRequestDto(
    val subject: String,
    val feedback: String,
    val generationMethod: String? = null,
)

/*
 * Carries a student's name, school, grade and subject list, all of them required.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StudentMultiRequestDto(
    val name: String,
    val school: String,
    val grade: String,
    val subjects: List<String>,
)

/*
 * Request body that carries a student's subject, school, grade and name.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StudentRecordRequestDto(
    val subject: String,
    val school: String,
    val grade: String,
    val name: String
)

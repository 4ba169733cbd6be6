/*
 * Pairs a student id with a name; both are required, non-null strings.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClassStudentDto(
    val id: String,
    val name: String,
)

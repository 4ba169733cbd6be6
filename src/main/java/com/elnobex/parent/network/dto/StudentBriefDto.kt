/*
 * Holds a student's id, name, school and grade; assigned and subjects default to null when
 * omitted.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StudentBriefDto(
    val id: String,
    val name: String,
    val school: String,
    val grade: String,
    val assigned: Boolean? = null,
    val subjects: List<String>? = null,
)

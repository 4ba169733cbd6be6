/*
 * Describes a student profile. When omitted, subjects defaults to empty, hasAccount to false and
 * parentId to null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StudentProfileDto(
    val id: String,
    val name: String,
    val school: String,
    val grade: String,
    val subjects: List<String> = emptyList(),
    val hasAccount: Boolean = false,
    val parentId: String? = null,
)

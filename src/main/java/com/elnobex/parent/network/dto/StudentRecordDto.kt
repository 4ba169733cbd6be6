/*
 * Holds one student record read from JSON, where only studentId and classId may be absent or null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class StudentRecordDto(
    val id: String,
    val studentId: String? = null,
    val subject: String,
    val classId: String? = null,
    val name: String,
    val school: String,
    val grade: String,
)

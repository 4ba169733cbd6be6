/*
 * Teacher's note on a student for one subject, covering understanding, homework, attitude, next
 * plan and feedback; subject is the only required field, and every other field defaults to null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeacherNoteDto(
    val id: String? = null,
    val studentId: String? = null,
    val subject: String,
    val understanding: String? = null,
    val weakness: String? = null,
    val homework: String? = null,
    val attitude: String? = null,
    val nextPlan: String? = null,
    val feedback: String? = null,
    val date: String? = null,
    val createdBy: String? = null,
    val createdAt: String? = null,
    val createdByName: String? = null,
)

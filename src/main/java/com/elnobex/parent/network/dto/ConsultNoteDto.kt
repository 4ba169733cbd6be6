/*
 * Joins a teacherNote and a parentReport; both are required and neither can be null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsultNoteDto(
    val teacherNote: TeacherNoteDto,
    val parentReport: ParentReportDto,
)

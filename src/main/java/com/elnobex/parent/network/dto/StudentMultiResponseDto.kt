/*
 * Holds one student's id plus subject and record lists, which both default to empty.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StudentMultiResponseDto(
    val studentId: String,
    val subjects: List<String> = emptyList(),
    val records: List<StudentRecordDto> = emptyList(),
)

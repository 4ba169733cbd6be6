/*
 * Server reply to a batch lesson request: created count, class, subject and returned records,
 * which default to empty.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BatchLessonResponseDto(
    val createdCount: Int,
    val classId: String,
    val subject: String,
    val records: List<SubjectRecordResponseDto> = emptyList(),
)

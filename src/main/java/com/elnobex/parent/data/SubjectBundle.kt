/*
 * Holds one subject's data of several DTO kinds in a single Moshi-serialisable value, keyed by the
 * subject string.
 */
package com.elnobex.parent.data

import com.squareup.moshi.JsonClass
import com.elnobex.parent.network.dto.AttendanceRecordDto
import com.elnobex.parent.network.dto.CommentItemDto
import com.elnobex.parent.network.dto.HomeworkItemDto
import com.elnobex.parent.network.dto.StudentLessonPostDto
import com.elnobex.parent.network.dto.SubjectDetailDto
import com.elnobex.parent.network.dto.TestScoreItemDto
import com.elnobex.parent.network.dto.WrongAnswerItemDto

/**
 * With the generated adapter, a JSON field that is absent takes its constructor default, so lists
 * decode as empty and detail as null.
 */
@JsonClass(generateAdapter = true)
data class SubjectBundle(
    val subject: String,
    val detail: SubjectDetailDto? = null,
    val homework: List<HomeworkItemDto> = emptyList(),
    val tests: List<TestScoreItemDto> = emptyList(),
    val wrongAnswers: List<WrongAnswerItemDto> = emptyList(),
    val attendance: List<AttendanceRecordDto> = emptyList(),
    val lessonPosts: List<StudentLessonPostDto> = emptyList(),
    val comments: List<CommentItemDto> = emptyList(),
)

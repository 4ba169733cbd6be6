/*
 * Gathers one student's loading flag, error text and fetched records into a single value with all
 * fields read-only, so any change means building a new instance, for example with copy.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.AttendanceRecordDto
import com.elnobex.parent.network.dto.CommentItemDto
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.network.dto.HomeworkItemDto
import com.elnobex.parent.network.dto.SubjectDetailDto
import com.elnobex.parent.network.dto.SubjectRecordResponseDto
import com.elnobex.parent.network.dto.SubjectSummaryDto
import com.elnobex.parent.network.dto.TestScoreItemDto
import com.elnobex.parent.network.dto.WrongAnswerItemDto

/**
 * Summary and detail default to null, while attendance and lessonRecords are nullable lists, so an
 * absent list stays distinct from one that is present but empty.
 */
data class StudentViewData(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val summary: SubjectSummaryDto? = null,
    val detail: SubjectDetailDto? = null,
    val tests: List<TestScoreItemDto> = emptyList(),
    val homework: List<HomeworkItemDto> = emptyList(),
    val wrongAnswers: List<WrongAnswerItemDto> = emptyList(),
    val comments: List<CommentItemDto> = emptyList(),
    val attendance: List<AttendanceRecordDto>? = null,
    val consults: List<ConsultNoteDto> = emptyList(),
    val lessonRecords: List<SubjectRecordResponseDto>? = null,
)

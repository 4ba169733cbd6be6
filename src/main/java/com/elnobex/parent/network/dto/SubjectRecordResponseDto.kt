/*
 * Carries one subject record decoded from JSON by Moshi, combining lesson, homework, test, notes
 * and participation data for a student on a date.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter rejects a missing or null id, studentId, subject or date; any other
 * absent key takes its null default.
 */
@JsonClass(generateAdapter = true)
data class SubjectRecordResponseDto(
    val id: String,
    val studentId: String,
    val subject: String,
    val date: String,
    val createdBy: String? = null,
    val createdAt: String? = null,
    val lesson: String? = null,
    val homeworkTitle: String? = null,
    val homeworkStatus: String? = null,
    val homeworkFeedback: String? = null,
    val testName: String? = null,
    val testScore: Int? = null,
    val testMax: Int? = null,
    val classAvg: Int? = null,
    val wrongUnit: String? = null,
    val wrongNote: String? = null,
    val comment: String? = null,
    val nextPlan: String? = null,
    val participation: Int? = null,
    val createdByName: String? = null,
)

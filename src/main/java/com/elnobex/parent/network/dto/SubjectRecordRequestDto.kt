/*
 * Holds one subject record that the Moshi adapter reads from and writes to JSON. Subject and date
 * are required, and every other field is nullable and defaults to null when omitted.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubjectRecordRequestDto(
    val subject: String,
    val date: String,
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
    val participation: Int? = null
)

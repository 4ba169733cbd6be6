/*
 * Carries one student's exam score. The eight leading fields are required, and the six trailing
 * descriptive fields default to null when absent.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScoreRecordDto(
    val id: String,
    val studentId: String,
    val subject: String,
    val examType: String,
    val examName: String,
    val date: String,
    val score: Int,
    val maxScore: Int,
    val classAvg: Int? = null,
    val wrongUnit: String? = null,
    val reason: String? = null,
    val comment: String? = null,
    val createdBy: String? = null,
    val createdAt: String? = null,
)

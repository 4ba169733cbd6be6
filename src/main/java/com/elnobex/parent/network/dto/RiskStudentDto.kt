/*
 * Holds one student record decoded from JSON; studentId, name and riskScore have no defaults and
 * must be supplied, while every other property defaults to null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RiskStudentDto(
    val studentId: String,
    val name: String,
    val className: String? = null,
    val subject: String? = null,
    val score1: Int? = null,
    val score2: Int? = null,
    val consultDaysElapsed: Int? = null,
    val absenceCount: Int? = null,
    val riskScore: Int,
    val assigned: Boolean? = null,
    val scoreCount: Int? = null,
    val teacherId: String? = null,
    val teacherName: String? = null,
)

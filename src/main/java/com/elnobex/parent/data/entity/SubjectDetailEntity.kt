/*
 * Room table holding one detail row per student and subject, with test scores kept as a single
 * JSON text column.
 */
package com.elnobex.parent.data.entity

import androidx.room.Entity

/**
 * The composite key of studentId and subject allows at most one detail row per pair.
 */
@Entity(tableName = "subject_detail", primaryKeys = ["studentId", "subject"])
data class SubjectDetailEntity(
    val studentId: String,
    val subject: String,
    val attendanceRate: Int,
    val homeworkDone: Int,
    val homeworkTotal: Int,
    val nextPlan: String?,
    val preview: String?,
    val testScoresJson: String,
    val sampleScores: Int,
    val sampleHomework: Int,
    val sampleAttendance: Int
)

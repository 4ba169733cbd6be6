/*
 * Room table of per-subject summaries for each student: teacher, two scores, homework and
 * attendance rates and an optional note.
 */
package com.elnobex.parent.data.entity

import androidx.room.Entity

/**
 * Keyed on studentId and subject together, so each pair has one summary row.
 */
@Entity(tableName = "subject_summary", primaryKeys = ["studentId", "subject"])
data class SubjectSummaryEntity(
    val studentId: String,
    val subject: String,
    val teacher: String,
    val score1: Int,
    val score2: Int,
    val homeworkRate: Int,
    val attendanceRate: Int,
    val note: String?,
    val sampleScores: Int,
    val sampleHomework: Int,
    val sampleAttendance: Int
)

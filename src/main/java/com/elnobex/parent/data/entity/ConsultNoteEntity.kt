/*
 * Room table row pairing a student's consultation note with its generated report, where the report
 * plan is held as a JSON string.
 */
package com.elnobex.parent.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by studentId, so the table holds at most one note-and-report row per student;
 * reportFeedback starts null.
 */
@Entity(tableName = "consult_note")
data class ConsultNoteEntity(
    @PrimaryKey val studentId: String,
    val noteId: String?,
    val subject: String,
    val understanding: String,
    val weakness: String,
    val homework: String,
    val attitude: String,
    val nextPlan: String,
    val noteDate: String?,
    val noteCreatedAt: String?,
    val reportTitle: String,
    val reportSummary: String,
    val reportDetail: String,
    val reportDirection: String,
    val reportPlanJson: String,
    val reportGeneratedAt: String?,
    val reportGenerationMethod: String?,
    val reportFeedback: String? = null
)

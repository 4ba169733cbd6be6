/*
 * Holds everything loaded for one student as a single Moshi-serializable value, with lookups by
 * exact subject name over the subject summaries and the subject bundles.
 */
package com.elnobex.parent.data

import com.squareup.moshi.JsonClass
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.network.dto.DashboardSummaryDto
import com.elnobex.parent.network.dto.PeriodReportDto
import com.elnobex.parent.network.dto.ScoreRecordDto
import com.elnobex.parent.network.dto.SubjectSummaryDto

/** 학생 1명에 대해 불러온 DTO 전체 스냅샷. */
@JsonClass(generateAdapter = true)
data class StudentOverview(
    val studentId: String,
    val dashboard: DashboardSummaryDto? = null,
    val subjects: List<SubjectSummaryDto> = emptyList(),
    val weekly: PeriodReportDto? = null,
    val monthly: PeriodReportDto? = null,
    val scores: List<ScoreRecordDto> = emptyList(),
    val consult: ConsultNoteDto? = null,
    val consultHistory: List<ConsultNoteDto> = emptyList(),
    val bundles: List<SubjectBundle> = emptyList(),
    val loadedAtEpochMs: Long = 0L,
) {
    /**
     * Returns the first bundle whose subject matches exactly; when none matches, it returns a new
     * SubjectBundle holding only that subject, which is not added to bundles, so the result is
     * never null.
     */
    fun bundle(subject: String): SubjectBundle =
        bundles.firstOrNull { it.subject == subject } ?: SubjectBundle(subject = subject)

    /**
     * Returns the first summary with the exact subject, or null when none matches; unlike bundle,
     * it builds no fallback.
     */
    fun summary(subject: String): SubjectSummaryDto? =
        subjects.firstOrNull { it.subject == subject }
}

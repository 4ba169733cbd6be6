/*
 * Keeps local Room tables as the data the screens observe and refreshes them from the ElnoBex API.
 * The observe methods return DAO flows, some mapped into UI models, and the sync methods fetch,
 * convert DTOs to entities and write them, so observers pick up new data through those flows. Each
 * sync runs inside withSyncMeta under a key built from the data kind and ids. It reads activeScope
 * before the request and compares it afterwards, and if the scope changed it drops the response.
 * An API failure comes back as NetworkResult.Error and leaves local rows untouched.
 */
package com.elnobex.parent.data

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.elnobex.parent.data.entity.PeriodReportEntity
import com.elnobex.parent.data.entity.ScoreRecordEntity
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.SubjectCompareDto
import com.elnobex.parent.network.safeApiCall
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class ElnoBexRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val db: AppDatabase,
    private val api: ElnoBexApi,
    private val stringListAdapter: JsonAdapter<List<String>>,
    private val doubleListAdapter: JsonAdapter<List<Double>>,
    private val intMapAdapter: JsonAdapter<Map<String, Int>>,
    private val compareListAdapter: JsonAdapter<List<SubjectCompareDto>>,
) {
    /**
     * Returns the DAO flow unmapped, so it emits again whenever syncScores rewrites this student's
     * rows.
     */
    fun observeScoreRecords(studentId: String) =
        db.scoreRecordDao().observeAll(studentId)

    suspend fun syncScores(studentId: String): NetworkResult<Unit> {
        return withSyncMeta("scores:$studentId") {
            // Captured before the request so that a scope switch during the suspended call can be
            // detected once the response arrives.
            val scope = activeScope
            when (val result = safeApiCall { api.listScoreRecords(studentId) }) {
                is NetworkResult.Error -> result
                is NetworkResult.Success -> {
                    // The active scope changed while the request was running; keep the local data as is.
                    if (scope != activeScope) return@withSyncMeta NetworkResult.Success(Unit)
                    // The studentId comes from the argument, not the DTO, so every stored row is
                    // tagged with the student that was requested.
                    val entities = result.data.map { dto ->
                        ScoreRecordEntity(
                            id = dto.id,
                            studentId = studentId,
                            subject = dto.subject,
                            examType = dto.examType,
                            examName = dto.examName,
                            date = dto.date,
                            score = dto.score,
                            maxScore = dto.maxScore,
                            classAvg = dto.classAvg,
                            wrongUnit = dto.wrongUnit,
                            reason = dto.reason,
                            comment = dto.comment,
                            createdAt = dto.createdAt,
                        )
                    }
                    // Clearing and then inserting replaces the student's whole set, so records no
                    // longer returned by the server disappear locally, and an empty response
                    // leaves the student with no rows.
                    db.scoreRecordDao().clearForStudent(studentId)
                    db.scoreRecordDao().insertAll(entities)
                    NetworkResult.Success(Unit)
                }
            }
        }
    }

    fun observeSubjectScoreComparison(studentId: String): Flow<List<SubjectScoreComparison>> {
        return db.subjectDao().observeSummaries(studentId).mapSubjectSummaries()
    }

    fun observePeriodReport(studentId: String, periodType: String): Flow<PeriodReportUi?> {
        return db.periodReportDao().observe(studentId, periodType).mapPeriodReport(this)
    }

    suspend fun syncPeriodReport(studentId: String, periodType: String): NetworkResult<Unit> {
        // The key includes both periodType and studentId, so each period of each student is
        // tracked under its own key.
        return withSyncMeta("period:$periodType:$studentId") {
            val scope = activeScope
            when (val result = safeApiCall { api.getPeriodReport(periodType, studentId) }) {
                is NetworkResult.Error -> result
                is NetworkResult.Success -> {
                    // The active scope changed while the request was running; keep the local data as is.
                    if (scope != activeScope) return@withSyncMeta NetworkResult.Success(Unit)
                    val report = result.data
                    // trendDates and unavailableCapabilities stay null when absent instead of
                    // becoming a JSON array, so a reader can tell missing from empty. When
                    // sampleCounts is null, all three sample counts become 0.
                    val entity = PeriodReportEntity(
                        studentId = studentId,
                        periodType = periodType,
                        averageScore = report.averageScore,
                        averageDelta = report.averageDelta,
                        attendanceRate = report.attendanceRate,
                        homeworkRate = report.homeworkRate,
                        capabilityRadarJson = intMapAdapter.toJson(report.capabilityRadar),
                        subjectCompareJson = compareListAdapter.toJson(report.subjectCompare),
                        trendJson = doubleListAdapter.toJson(report.trend),
                        trendDatesJson = report.trendDates?.let { stringListAdapter.toJson(it) },
                        aiBriefing = report.aiBriefing,
                        periodStart = report.periodStart,
                        periodEnd = report.periodEnd,
                        sampleScoreCount = report.sampleCounts?.scores ?: 0,
                        sampleHomeworkCount = report.sampleCounts?.homework ?: 0,
                        sampleAttendanceCount = report.sampleCounts?.attendance ?: 0,
                        unavailableCapabilitiesJson = report.unavailableCapabilities
                            ?.let { stringListAdapter.toJson(it) },
                    )
                    // Unlike syncScores there is no clearing step, so a skipped or failed sync
                    // keeps whatever report was stored before.
                    db.periodReportDao().upsert(entity)
                    NetworkResult.Success(Unit)
                }
            }
        }
    }

    fun observeConsultNote(studentId: String) = db.consultNoteDao().observe(studentId)
}

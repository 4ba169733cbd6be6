/*
 * Keeps a student's subject data in the local database in step with the server and exposes it as
 * one stream. syncSubjects fetches summaries and replaces the stored rows. observeSubjectDetail
 * merges six database queries into one UI model. The two methods meet only through the database
 * tables.
 */
package com.elnobex.parent.data

import com.elnobex.parent.data.entity.SubjectSummaryEntity
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.safeApiCall
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class ElnoBexRepository(
    internal val db: AppDatabase,
) {

    /**
     * The key passed to withSyncMeta includes the student id, so a student "42" gives
     * "subjects:42".
     */
    suspend fun syncSubjects(studentId: String): NetworkResult<Unit> = withSyncMeta("subjects:$studentId") {
        // The scope is read before the network call so it can be compared once the call returns.
        val scope = getActiveScope()
        val result = safeApiCall { api.getSubjectSummaries(studentId) }
        // Any non-success result is returned unchanged; only its type parameter is recast.
        if (result !is NetworkResult.Success) {
            @Suppress("UNCHECKED_CAST")
            return@withSyncMeta result as NetworkResult<Unit>
        }
        // Results fetched for a scope that is no longer active are not written.
        if (scope == getActiveScope()) {
            // Missing sample counts are stored as 0.
            val entities = result.data.map { dto ->
                SubjectSummaryEntity(
                    studentId,
                    dto.subject,
                    dto.teacher,
                    dto.score1,
                    dto.score2,
                    dto.homeworkRate,
                    dto.attendanceRate,
                    dto.note,
                    dto.sampleCounts?.scores ?: 0,
                    dto.sampleCounts?.homework ?: 0,
                    dto.sampleCounts?.attendance ?: 0,
                )
            }
            // Clearing before inserting replaces the student's whole summary set, so subjects
            // missing from the response are dropped and an empty response leaves no rows.
            db.subjectDao().clearSummaries(studentId)
            db.subjectDao().insertSummaries(entities)
        }
        // Success is returned even when the scope changed and nothing was written.
        NetworkResult.Success(Unit)
    }

    fun observeSubjectDetail(studentId: String, subject: String): Flow<SubjectDetailUi> {
        // The six flows are grouped as two triples and then combined. The result emits only after
        // all six have emitted at least once, and again whenever any one of them changes.
        val firstHalf = combine(
            db.subjectDao().observeDetail(studentId, subject),
            db.subjectDao().observeLessons(studentId, subject),
            db.subjectDao().observeHomework(studentId, subject),
        ) { summary, lessons, homework -> Triple(summary, lessons, homework) }
        val secondHalf = combine(
            db.subjectDao().observeWrongAnswers(studentId, subject),
            db.subjectDao().observeComments(studentId, subject),
            db.subjectDao().observeTestScoreItems(studentId, subject),
        ) { wrongAnswers, comments, testScoreItems -> Triple(wrongAnswers, comments, testScoreItems) }
        // Triple positions map to fields in the order the flows were listed above.
        return combine(firstHalf, secondHalf) { first, second ->
            SubjectDetailUi(
                subject = subject,
                summary = first.first,
                lessons = first.second,
                homework = first.third,
                wrongAnswers = second.first,
                comments = second.second,
                testScoreItems = second.third,
            )
        }
    }
}

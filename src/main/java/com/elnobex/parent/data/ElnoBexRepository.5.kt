/*
 * Syncs a student's consult note from the API into the Room cache and records per-key sync status
 * beside it. syncConsultNotes captures activeScope, calls the API through safeApiCall, and writes
 * or clears the cached note only if the scope is unchanged. It then updates the SyncMetaEntity row
 * for key "consult:<studentId>", which observers read through observeSyncMeta. withSyncMeta wraps
 * any Unit-returning call with the same status bookkeeping, while the teacher-side student and
 * subject lookups go straight to the network and are never cached.
 */
package com.elnobex.parent.data

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.elnobex.parent.data.entity.ConsultNoteEntity
import com.elnobex.parent.data.entity.SyncMetaEntity
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.TokenStore
import com.elnobex.parent.network.dto.StudentBriefDto
import com.elnobex.parent.network.dto.SubjectSummaryDto
import com.elnobex.parent.network.safeApiCall
import kotlinx.coroutines.flow.Flow

/**
 * Orchestrates Room + the network layer.
 */
class ElnoBexRepository(
    internal val context: Context,
    internal val db: AppDatabase,
    private val tokenStore: TokenStore,
    internal val stringListAdapter: JsonAdapter<List<String>>,
) {

    // A sync captures the scope before its request and checks after: a
    // mismatch means auth state changed underneath it, so its result is
    // not written to the cache.
    @Volatile
    private var activeScope: String? = null

    // --- Consult notes --------------------------------------------------

    suspend fun syncConsultNotes(studentId: String): ConsultSyncResult {
        // Captured before the suspending request so that a scope change during the request can be
        // detected once it returns.
        val epoch = activeScope
        // The key format that observers must use with observeSyncMeta; for example, student "s1"
        // maps to "consult:s1".
        val indicatorKey = "consult:$studentId"
        return when (val res = safeApiCall { NetworkModule.api(context).consultNotes(studentId) }) {
            is NetworkResult.Success -> {
                // Kotlin's == is null-safe, so if the scope was null both before and after, the
                // comparison is true and the write proceeds.
                if (epoch == activeScope) {
                    val n = res.data
                    // Nullable text fields are stored as "", the plan list is serialized to JSON
                    // with stringListAdapter, and blank feedback is stored as null, so the entity
                    // never holds a blank feedback string.
                    db.consultNoteDao().upsert(
                        ConsultNoteEntity(
                            studentId = studentId,
                            teacherNoteId = n.teacherNote.id,
                            teacherSubject = n.teacherNote.subject,
                            teacherUnderstanding = n.teacherNote.understanding ?: "",
                            teacherWeakness = n.teacherNote.weakness ?: "",
                            teacherHomework = n.teacherNote.homework ?: "",
                            teacherAttitude = n.teacherNote.attitude ?: "",
                            teacherNextPlan = n.teacherNote.nextPlan ?: "",
                            teacherNoteDate = n.teacherNote.date,
                            teacherCreatedAt = n.teacherNote.createdAt,
                            parentTitle = n.parentReport.title ?: "",
                            parentSummary = n.parentReport.summary ?: "",
                            parentDetail = n.parentReport.detail ?: "",
                            parentDirection = n.parentReport.direction ?: "",
                            parentPlanJson = stringListAdapter.toJson(n.parentReport.plan),
                            parentReportGeneratedAt = n.parentReport.generatedAt,
                            parentReportGenerationMethod = n.parentReport.generationMethod,
                            parentFeedback = n.parentReport.feedback?.takeIf { it.isNotBlank() },
                        ),
                    )
                }
                markSyncSuccess(indicatorKey)
                ConsultSyncResult.Synced
            }
            is NetworkResult.ApiError -> {
                // A 404 is treated as a valid empty state rather than a failure, so it updates the
                // success time and clears any stale error.
                if (res.httpCode == 404) {
                    // Nothing registered for the parent side yet — clear any
                    // cached note for this student.
                    if (epoch == activeScope) db.consultNoteDao().clear(studentId)
                    markSyncSuccess(indicatorKey)
                    ConsultSyncResult.NotRegisteredYet
                } else {
                    // Any other HTTP status leaves the cached note untouched and only records the
                    // error message and time.
                    markSyncError(indicatorKey, res.message)
                    ConsultSyncResult.Failed(res.message)
                }
            }
            is NetworkResult.NetworkError -> {
                markSyncError(indicatorKey, res.message)
                ConsultSyncResult.Failed(res.message)
            }
        }
    }

    // --- Sync meta ------------------------------------------------------

    fun observeSyncMeta(key: String): Flow<SyncMetaEntity?> =
        db.syncMetaDao().observe(key)

    /**
     * Replaces the whole row, so any earlier error message and error time are cleared.
     */
    private suspend fun markSyncSuccess(key: String) {
        db.syncMetaDao().upsert(
            SyncMetaEntity(
                key = key,
                lastSuccessAtEpochMs = System.currentTimeMillis(),
                lastErrorMessage = null,
                lastErrorAtEpochMs = null,
            ),
        )
    }

    /**
     * Reads the current row first so the last success time survives the failure; without this
     * read, an error would erase when the data was last fresh. On a first-ever failure existing is
     * null, so lastSuccessAtEpochMs stays null.
     */
    private suspend fun markSyncError(key: String, message: String?) {
        val existing = db.syncMetaDao().get(key)
        db.syncMetaDao().upsert(
            SyncMetaEntity(
                key = key,
                lastSuccessAtEpochMs = existing?.lastSuccessAtEpochMs,
                lastErrorMessage = message,
                lastErrorAtEpochMs = System.currentTimeMillis(),
            ),
        )
    }

    /**
     * Runs block, records its outcome under key, and returns the result unchanged so that callers
     * can still branch on it.
     */
    private suspend fun withSyncMeta(
        key: String,
        block: suspend () -> NetworkResult<Unit>,
    ): NetworkResult<Unit> {
        val res = block()
        when (res) {
            is NetworkResult.Success -> markSyncSuccess(key)
            is NetworkResult.ApiError -> markSyncError(key, res.message)
            is NetworkResult.NetworkError -> markSyncError(key, res.message)
        }
        return res
    }

    // --- Teacher-app endpoints (not cached) -----------------------------

    fun currentUserName(): String? = tokenStore.current()?.userName

    /**
     * Each call goes to the network and returns the raw NetworkResult, with no cache and no
     * sync-meta update.
     */
    suspend fun fetchTeacherStudents(): NetworkResult<List<StudentBriefDto>> =
        safeApiCall { NetworkModule.api(context).teacherStudents() }

    suspend fun fetchStudentSubjects(studentId: String): NetworkResult<List<SubjectSummaryDto>> =
        safeApiCall { NetworkModule.api(context).subjects(studentId) }

}

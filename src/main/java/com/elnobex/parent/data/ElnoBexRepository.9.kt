package com.elnobex.parent.data

import android.content.Context
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.ScoreRecordDto
import com.elnobex.parent.network.safeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class ElnoBexRepository(private val context: Context) {
    /**
     * Marked volatile so a read on one thread sees the latest value written on another.
     */
    @Volatile
    private var activeScope = "anonymous"

    /**
     * Seven requests start at once, and coroutineScope returns only after every child finishes.
     * Only a failed dashboard call fails the whole result; any other failed call becomes null or
     * an empty list.
     */
    suspend fun loadStudentOverview(studentId: String): NetworkResult<StudentOverview> = coroutineScope {
        val api = NetworkModule.api(context)
        val scope = getActiveScope()
        val dashboardJob = async { safeApiCall { api.dashboard(studentId) } }
        val subjectsJob = async { safeApiCall { api.subjects(studentId) } }
        val weeklyJob = async { safeApiCall { api.weeklyReport(studentId) } }
        val monthlyJob = async { safeApiCall { api.monthlyReport(studentId) } }
        val scoresJob = async { safeApiCall { api.scores(studentId) } }
        val consultJob = async { safeApiCall { api.consultNote(studentId) } }
        val historyJob = async { safeApiCall { api.feedbackHistory(studentId) } }

        val dashboard = dashboardJob.await()
        if (dashboard !is NetworkResult.Success) {
            // Returning early does not cancel the other jobs, so the caller still waits for them
            // to finish. Any non-success variant other than the two error types is turned into a
            // NetworkError.
            return@coroutineScope when (dashboard) {
                is NetworkResult.ApiError -> dashboard
                is NetworkResult.NetworkError -> dashboard
                else -> NetworkResult.NetworkError("알 수 없는 오류")
            }
        }

        val subjects = (subjectsJob.await() as? NetworkResult.Success)?.data.orEmpty()
        // A failed or empty subjects call falls back to a fixed list of four subject names.
        val subjectList = subjects.map { it.subject }.ifEmpty { listOf("수학", "영어", "국어", "과학") }
        // One detail request runs per subject, all in parallel. Each request's detail is null if
        // it fails. The jobs are awaited in list order, so the bundles keep the order of
        // subjectList.
        val bundles = subjectList.map { subject ->
            async {
                SubjectBundle(
                    subject,
                    (safeApiCall { api.subjectDetail(studentId, subject) } as? NetworkResult.Success)?.data,
                )
            }
        }.map { it.await() }

        val weekly = (weeklyJob.await() as? NetworkResult.Success)?.data
        val monthly = (monthlyJob.await() as? NetworkResult.Success)?.data
        // Scores are sorted by examType in ascending order.
        val scores = (scoresJob.await() as? NetworkResult.Success)?.data.orEmpty()
            .sortedBy { it.examType }
        val consult = (consultJob.await() as? NetworkResult.Success)?.data
        val history = (historyJob.await() as? NetworkResult.Success)?.data.orEmpty()

        val overview = StudentOverview(
            studentId = studentId,
            dashboard = dashboard.data,
            subjects = subjects,
            weeklyReport = weekly,
            monthlyReport = monthly,
            scores = scores,
            consultNote = consult,
            teacherFeedbackHistory = history,
            subjectBundles = bundles,
            fetchedAtMillis = System.currentTimeMillis(),
        )
        // Only cache when the active scope did not change while loading.
        if (scope == getActiveScope()) {
            // The write runs on the IO dispatcher, and the method still returns Success even if no
            // caching happens.
            withContext(Dispatchers.IO) { cacheStudentOverview(studentId, overview) }
        }
        NetworkResult.Success(overview)
    }

    /**
     * Makes a single request, with no caching.
     */
    suspend fun fetchStudentScores(studentId: String): NetworkResult<List<ScoreRecordDto>> =
        safeApiCall { NetworkModule.api(context).scores(studentId) }
}

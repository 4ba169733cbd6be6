/*
 * Builds one subject's SubjectBundle by starting seven requests concurrently in the caller's
 * coroutine scope, then awaiting each result. A NetworkResult.Success contributes its data; any
 * other outcome leaves detail null or that list empty, so the bundle is built from whichever
 * sections succeeded.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.safeApiCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadSubjectBundle(subject: String, api: ElnoBexApi, studentId: String): SubjectBundle {
    // Every job starts before the first await, so the total wait is roughly the slowest request
    // rather than the sum of all seven.
    val detailJob = async { loadSubjectDetail(api, studentId, subject) }
    val hwJob = async { loadHomework(api, studentId, subject) }
    val testsJob = async { loadTestScores(api, studentId, subject) }
    // Wrapping this fetch in safeApiCall lets its result be checked against NetworkResult.Success
    // like the other jobs.
    val wrongJob = async { safeApiCall { fetchWrongAnswers(api, studentId, subject) } }
    val attJob = async { fetchAttendance(api, studentId, subject) }
    val postsJob = async { loadLessonPosts(api, studentId, subject) }
    val commentsJob = async { fetchComments(api, studentId, subject) }

    val detailRes = detailJob.await()
    val detail = (detailRes as? NetworkResult.Success)?.data

    // Failed requests fall back to empty lists so one section can't break the whole bundle.
    return SubjectBundle(
        subject = subject,
        detail = detail,
        homework = (hwJob.await() as? NetworkResult.Success)?.data ?: emptyList(),
        tests = (testsJob.await() as? NetworkResult.Success)?.data ?: emptyList(),
        wrongAnswers = (wrongJob.await() as? NetworkResult.Success)?.data ?: emptyList(),
        attendance = (attJob.await() as? NetworkResult.Success)?.data ?: emptyList(),
        lessonPosts = (postsJob.await() as? NetworkResult.Success)?.data ?: emptyList(),
        comments = (commentsJob.await() as? NetworkResult.Success)?.data ?: emptyList(),
    )
}

/*
 * Downloads one student's per-subject data from the remote API and replaces the matching local
 * database rows with it. The subject detail fetch gates everything: if it fails, nothing is
 * written and its result is returned. The other four lists are fetched after it, and each replaces
 * its table only when its own call succeeded. Writes are skipped entirely if the active scope
 * changed while the requests were in flight.
 */
package com.elnobex.parent.data

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.elnobex.parent.data.entity.CommentEntity
import com.elnobex.parent.data.entity.HomeworkItemEntity
import com.elnobex.parent.data.entity.LessonEntity
import com.elnobex.parent.data.entity.SubjectDetailEntity
import com.elnobex.parent.data.entity.TestScoreItemEntity
import com.elnobex.parent.data.entity.WrongAnswerEntity
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.safeApiCall

class ElnoBexRepository(
    private val context: Context,
    private val db: AppDatabase
) {

    @Volatile
    private var activeScope: String? = null
    /**
     * Built with the boxed Integer type because a generic List parameter needs an object type. It
     * turns a list like [80, 92] into the text "[80, 92]".
     */
    private val intListAdapter: JsonAdapter<List<Int>> = Moshi.Builder().build().adapter<List<Int>>(
        com.squareup.moshi.Types.newParameterizedType(List::class.java, Int::class.javaObjectType)
    )

    /**
     * Fetches one subject's detail, homework, test scores, wrong answers and comments,
     * and stores them locally.
     */
    suspend fun syncSubjectDetail(studentId: String, subject: String): NetworkResult<Unit> = withSyncMeta("subjectDetail:$studentId:$subject") {
        // Captured before any request so that a scope change during the slow fetches can be
        // detected afterwards.
        val scopeAtStart = getActiveScope()
        val api = NetworkModule.api(context)
        val detail = safeApiCall { api.getSubjectDetail(studentId, subject) }
        // Any non-success result is passed back as it is, and none of the four follow-up requests
        // are made.
        @Suppress("UNCHECKED_CAST")
        if (detail !is NetworkResult.Success) return@withSyncMeta detail as NetworkResult<Unit>

        // These four requests run one after another, and a failure in one does not stop the
        // others.
        val hw = safeApiCall { api.getHomework(studentId, subject) }
        val tests = safeApiCall { api.getTests(studentId, subject) }
        val wrong = safeApiCall { api.getWrongAnswers(studentId, subject) }
        val comments = safeApiCall { api.getComments(studentId, subject) }

        // The active scope changed while fetching; drop the stale results.
        if (scopeAtStart != getActiveScope()) return@withSyncMeta NetworkResult.Success(Unit)

        val dto = detail.data
        val dao = db.subjectDao()
        dao.upsertDetail(
            SubjectDetailEntity(
                studentId = studentId, subject = subject,
                attendanceRate = dto.attendanceRate,
                homeworkDone = dto.homeworkDone, homeworkTotal = dto.homeworkTotal,
                nextPlan = dto.nextPlan, preview = dto.preview,
                testScoresJson = intListAdapter.toJson(dto.testScores ?: emptyList()),
                sampleScores = dto.sampleCounts?.scores ?: 0,
                sampleHw = dto.sampleCounts?.homework ?: 0,
                sampleAtt = dto.sampleCounts?.attendance ?: 0
            )
        )
        // Lessons are wiped before inserting, so a null lesson list leaves no lessons for this
        // subject. Each lesson's list index is stored with it to keep its order.
        dao.clearLessons(studentId, subject)
        dao.insertLessons((dto.lessons ?: emptyList()).mapIndexed { idx, l -> LessonEntity(studentId, subject, idx, l) })

        (hw as? NetworkResult.Success)?.let { r ->
            dao.clearHomework(studentId, subject)
            // Clearing only inside the success branch means a failed fetch keeps the previously
            // stored rows.
            dao.insertHomework(r.data.map { HomeworkItemEntity(it.id, studentId, subject, it.title, it.status, it.feedback, it.recordedAt) })
        }
        (tests as? NetworkResult.Success)?.let { r ->
            dao.clearTestScoreItems(studentId, subject)
            dao.insertTestScoreItems(r.data.map { TestScoreItemEntity(it.id, studentId, subject, it.examName, it.date, it.score, it.maxScore, it.classAvg) })
        }
        (wrong as? NetworkResult.Success)?.let { r ->
            dao.clearWrongAnswers(studentId, subject)
            dao.insertWrongAnswers(r.data.map { WrongAnswerEntity(it.id, studentId, subject, it.unit, it.note, it.date) })
        }
        (comments as? NetworkResult.Success)?.let { r ->
            dao.clearComments(studentId, subject)
            dao.insertComments(r.data.map { CommentEntity(it.id, studentId, subject, it.author, it.content, it.date) })
        }
        // Success is reported even when some of the four secondary fetches failed.
        NetworkResult.Success(Unit)
    }

}

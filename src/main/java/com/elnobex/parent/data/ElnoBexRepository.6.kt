/*
 * Wraps the backend endpoints for a student's subject data, consultation notes, at-risk list and
 * score submission in suspend functions to be awaited from a coroutine. The repository holds no
 * state besides the Context, so its calls do not depend on one another and may run in any order.
 */
package com.elnobex.parent.data

import android.content.Context
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.safeApiCall
import com.elnobex.parent.network.dto.AttendanceRecordDto
import com.elnobex.parent.network.dto.CommentItemDto
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.network.dto.HomeworkItemDto
import com.elnobex.parent.network.dto.RiskStudentDto
import com.elnobex.parent.network.dto.ScoreRecordDto
import com.elnobex.parent.network.dto.ScoreRecordRequestDto
import com.elnobex.parent.network.dto.SubjectDetailDto
import com.elnobex.parent.network.dto.TestScoreItemDto
import com.elnobex.parent.network.dto.WrongAnswerItemDto

// Each call goes through safeApiCall, so failures come back as a NetworkResult instead of throwing.
class ElnoBexRepository(private val context: Context) {

    /**
     * Like the other per-subject fetches below, this passes studentId and subject straight through
     * without checking them.
     */
    suspend fun fetchSubjectDetail(
        studentId: String,
        subject: String,
    ): NetworkResult<SubjectDetailDto> = safeApiCall {
        // The API is fetched from NetworkModule inside the safeApiCall block on every call, so an
        // error while obtaining it also comes back as a NetworkResult.
        NetworkModule.api(context).subjectDetail(studentId, subject)
    }

    suspend fun fetchTests(studentId: String, subject: String): NetworkResult<List<TestScoreItemDto>> = safeApiCall {
        NetworkModule.api(context).tests(studentId, subject)
    }

    suspend fun fetchHomework(studentId: String, subject: String): NetworkResult<List<HomeworkItemDto>> = safeApiCall {
        NetworkModule.api(context).homework(studentId, subject)
    }

    suspend fun fetchWrongAnswers(studentId: String, subject: String): NetworkResult<List<WrongAnswerItemDto>> = safeApiCall {
        NetworkModule.api(context).wrongAnswers(studentId, subject)
    }

    suspend fun fetchComments(studentId: String, subject: String): NetworkResult<List<CommentItemDto>> = safeApiCall {
        NetworkModule.api(context).comments(studentId, subject)
    }

    suspend fun fetchAttendanceRecords(studentId: String, subject: String): NetworkResult<List<AttendanceRecordDto>> = safeApiCall {
        NetworkModule.api(context).attendanceRecords(studentId, subject)
    }

    /**
     * The success value may itself be null, so callers must handle both a failed result and a
     * successful one with no note.
     */
    suspend fun fetchConsultNote(studentId: String): NetworkResult<ConsultNoteDto?> = safeApiCall {
        NetworkModule.api(context).consultNotes(studentId)
    }

    suspend fun fetchConsultHistory(studentId: String): NetworkResult<List<ConsultNoteDto>> = safeApiCall {
        NetworkModule.api(context).consultHistory(studentId)
    }

    /**
     * Unlike every other call here, this takes no student or subject.
     */
    suspend fun fetchRiskStudents(): NetworkResult<List<RiskStudentDto>> = safeApiCall {
        NetworkModule.api(context).riskStudents()
    }

    /**
     * The only call that sends data: body goes out unchanged with studentId, and a ScoreRecordDto
     * comes back on success.
     */
    suspend fun submitScore(studentId: String, body: ScoreRecordRequestDto): NetworkResult<ScoreRecordDto> = safeApiCall {
        NetworkModule.api(context).submitScore(studentId, body)
    }

}

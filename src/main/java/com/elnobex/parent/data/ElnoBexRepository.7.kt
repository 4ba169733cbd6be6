/*
 * Forwards each teacher-side request (subject records, attendance, consultation notes, report and
 * consult previews, class lists and batch lessons) to the network API and returns the outcome as a
 * NetworkResult instead of the raw DTO. Every method is a suspend function that calls
 * NetworkModule.api(context), invokes one endpoint with its arguments unchanged, and runs that
 * call inside safeApiCall. The methods share only the Context, so they are independent of one
 * another and need no particular call order.
 */
package com.elnobex.parent.data

import android.content.Context
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.safeApiCall
import com.elnobex.parent.network.dto.AttendanceRequestDto
import com.elnobex.parent.network.dto.AttendanceResponseDto
import com.elnobex.parent.network.dto.BatchLessonRequestDto
import com.elnobex.parent.network.dto.BatchLessonResponseDto
import com.elnobex.parent.network.dto.ClassStudentDto
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.network.dto.ConsultPreviewRequestDto
import com.elnobex.parent.network.dto.ConsultPreviewResponseDto
import com.elnobex.parent.network.dto.ParentReportPreviewRequestDto
import com.elnobex.parent.network.dto.ParentReportPreviewResponseDto
import com.elnobex.parent.network.dto.SubjectRecordRequestDto
import com.elnobex.parent.network.dto.SubjectRecordResponseDto
import com.elnobex.parent.network.dto.TeacherClassDto
import com.elnobex.parent.network.dto.TeacherNoteLegacyRequestDto
import com.elnobex.parent.network.dto.TeacherNoteRequestDto
import com.elnobex.parent.network.dto.TeacherNoteWithReportRequestDto

/**
 * The stored Context is the only state and is handed to NetworkModule.api on every call, so the
 * repository caches no API instance or response itself. Callers must invoke these methods from a
 * coroutine because each one suspends until safeApiCall completes.
 */
class ElnoBexRepository(private val context: Context) {

    // ─── 교사 과목 기록 ──────────────────────────────────────────────────────
    suspend fun submitSubjectRecord(
        studentId: String,
        body: SubjectRecordRequestDto,
    ): NetworkResult<SubjectRecordResponseDto> =
        safeApiCall { NetworkModule.api(context).submitSubjectRecord(studentId, body) }

    // ─── 교사 출결 ───────────────────────────────────────────────────────────
    suspend fun submitAttendance(
        studentId: String,
        body: AttendanceRequestDto,
    ): NetworkResult<AttendanceResponseDto> =
        safeApiCall { NetworkModule.api(context).submitAttendance(studentId, body) }

    // ─── 교사 상담 노트 제출 ─────────────────────────────────────────────────
    suspend fun submitTeacherNote(
        studentId: String,
        body: TeacherNoteRequestDto,
    ): NetworkResult<ConsultNoteDto> =
        safeApiCall { NetworkModule.api(context).submitTeacherNote(studentId, body) }

    // Legacy 자유 텍스트 상담 노트
    suspend fun submitTeacherNoteLegacy(
        studentId: String,
        body: TeacherNoteLegacyRequestDto,
    ): NetworkResult<ConsultNoteDto> =
        safeApiCall { NetworkModule.api(context).submitTeacherNoteLegacy(studentId, body) }

    // ─── 학부모 보고서 미리보기 ──────────────────────────────────────────────
    suspend fun previewParentReport(
        studentId: String,
        body: ParentReportPreviewRequestDto,
    ): NetworkResult<ParentReportPreviewResponseDto> =
        safeApiCall { NetworkModule.api(context).parentReportPreview(studentId, body) }

    // ─── 보고서 포함 상담 노트 ───────────────────────────────────────────────
    suspend fun submitTeacherNoteWithReport(
        studentId: String,
        body: TeacherNoteWithReportRequestDto,
    ): NetworkResult<ConsultNoteDto> =
        safeApiCall { NetworkModule.api(context).submitTeacherNoteWithReport(studentId, body) }

    /**
     * Passes studentId and body through to the api's consultPreview endpoint, whose name is
     * reversed relative to this method, and returns the ConsultPreviewResponseDto wrapped in
     * NetworkResult just like previewParentReport.
     */
    suspend fun previewConsult(
        studentId: String,
        body: ConsultPreviewRequestDto,
    ): NetworkResult<ConsultPreviewResponseDto> =
        safeApiCall { NetworkModule.api(context).consultPreview(studentId, body) }

    // ─── 교사 수업 묶음 및 소속 학생 ─────────────────────────────────────────
    suspend fun fetchTeacherClasses(): NetworkResult<List<TeacherClassDto>> =
        safeApiCall { NetworkModule.api(context).teacherClasses() }

    /**
     * Unlike the per-student methods above, this one and submitBatchLesson are keyed by a class id
     * string, which both forward to the api without checking or changing it.
     */
    suspend fun fetchTeacherClassStudents(
        classId: String
    ): NetworkResult<List<ClassStudentDto>> =
        safeApiCall { NetworkModule.api(context).teacherClassStudents(classId) }

    /**
     * 수업 묶음 단위 일괄 제출.
     */
    suspend fun submitBatchLesson(
        classId: String,
        body: BatchLessonRequestDto
    ): NetworkResult<BatchLessonResponseDto> =
        safeApiCall { NetworkModule.api(context).submitBatchLesson(classId, body) }

}

/*
 * Holds the teacher-side screen state as StateFlows and fills it from ElnoBexRepository inside
 * viewModelScope coroutines. loadHome fills the assigned student list, the per-student subject
 * cache and the risk list. Later calls such as subjectsFor and loadRecentScores read that list and
 * cache, so they see nothing useful until loadHome has succeeded. Per-student, per-subject screens
 * are cached in a map keyed "studentId|subject". Each write action records its progress under a
 * string key in a shared map of SubmitState, returns early while that key is still submitting, and
 * reports the outcome through the map and an optional callback.
 */
package com.elnobex.parent.ui.teacher

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnobex.parent.data.ElnoBexRepository
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.AttendanceRequestDto
import com.elnobex.parent.network.dto.BatchScoreRequestDto
import com.elnobex.parent.network.dto.ConsultPreviewRequestDto
import com.elnobex.parent.network.dto.ConsultPreviewResponseDto
import com.elnobex.parent.network.dto.ParentReportContentDto
import com.elnobex.parent.network.dto.ParentReportPreviewRequestDto
import com.elnobex.parent.network.dto.RiskStudentDto
import com.elnobex.parent.network.dto.ScoreRecordDto
import com.elnobex.parent.network.dto.ScoreRecordRequestDto
import com.elnobex.parent.network.dto.StudentBriefDto
import com.elnobex.parent.network.dto.SubjectRecordRequestDto
import com.elnobex.parent.network.dto.SubjectSummaryDto
import com.elnobex.parent.network.dto.TeacherNoteLegacyRequestDto
import com.elnobex.parent.network.dto.TeacherNoteRequestDto
import com.elnobex.parent.network.dto.TeacherNoteWithReportRequestDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Every public loader and submitter returns the launched Job, so callers can join or cancel it;
 * clearing the ViewModel cancels viewModelScope and with it any request still in flight.
 */
class TeacherViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Internal rather than private, so code in the same module, such as the helper calls used by
     * the submit wrappers, can reach the repository directly.
     */
    internal val repository = ElnoBexRepository(application)

    private val _students = MutableStateFlow<List<StudentBriefDto>>(emptyList())
    val students: StateFlow<List<StudentBriefDto>> = _students

    private val _riskStudents = MutableStateFlow<List<RiskStudentDto>>(emptyList())
    val riskStudents: StateFlow<List<RiskStudentDto>> = _riskStudents

    /**
     * Maps a student id to the subject summaries last fetched for that student; loadHome,
     * loadStudentSubjects and loadStudentView each add or replace entries without removing others.
     */
    private val _subjectsByStudent = MutableStateFlow<Map<String, List<SubjectSummaryDto>>>(emptyMap())
    val subjectsByStudent: StateFlow<Map<String, List<SubjectSummaryDto>>> = _subjectsByStudent

    private val _homeState = MutableStateFlow(SubmitState())
    val homeState: StateFlow<SubmitState> = _homeState

    /**
     * Keyed by action name ("quickNote", "quickNotePreview", "scoreFull", "batchFull", "batch" and
     * any keys the delegated submit helpers use); one entry per action, not per student.
     */
    internal val _submitStates = MutableStateFlow<Map<String, SubmitState>>(emptyMap())
    val submitStates: StateFlow<Map<String, SubmitState>> = _submitStates

    /**
     * Falls back to a fresh SubmitState when a key has never been set, so the UI can read any key
     * before its first submission.
     */
    fun submitState(key: String) = _submitStates.value[key] ?: SubmitState()

    /**
     * Read through the repository on every access rather than cached, so it follows whoever is
     * currently signed in.
     */
    val teacherName: String? get() = repository.currentUserName()

    /** assigned 값이 없으면 배정된 학생으로 본다. */
    fun isAssigned(s: StudentBriefDto): Boolean = s.assigned ?: true

    /**
     * Resolves a student's subjects in two tiers, and an id not in the current list skips straight
     * to the cache. A non-null subjects list is returned as is, even when empty.
     */
    fun subjectsFor(studentId: String): List<String> {
        val student = _students.value.firstOrNull { it.id == studentId }
        // 학생 정보에 과목 목록이 있으면 그대로 사용하고,
        // 없으면 캐시된 과목 중 현재 선생님 담당 과목만 쓴다.
        student?.subjects?.let { return it }
        // With no signed-in name the cache cannot be filtered, so the result is empty rather than
        // every cached subject.
        val teacherName = teacherName ?: return emptyList()
        val cached = _subjectsByStudent.value[studentId] ?: emptyList()
        // Example: cached summaries (Math, by this teacher) and (English, by another) yield just
        // ["Math"].
        return cached.filter { it.teacher == teacherName }.map { it.subject }
    }

    /**
     * Null when the student has no resolvable subjects; otherwise the first entry in the order
     * subjectsFor returns.
     */
    fun defaultSubjectFor(studentId: String): String? = subjectsFor(studentId).firstOrNull()

    /** Resets every cached teacher list and state. */
    fun clearSession() {
        // The view cache and recent scores are reset too, so nothing loaded for one session is
        // shown in the next.
        _students.value = emptyList()
        _riskStudents.value = emptyList()
        _subjectsByStudent.value = emptyMap()
        _homeState.value = SubmitState()
        _submitStates.value = emptyMap()
        _views.value = emptyMap()
        _recentScores.value = emptyList()
    }

    /** 해당 학생들의 뷰 캐시를 전부 비운다. */
    fun invalidateStudents(studentIds: Collection<String>) {
        // A set makes the membership check per key constant-time when many ids are passed.
        val ids = studentIds.toSet()
        // Keys are "studentId|subject", so the text before the first '|' is the student id.
        // Example: with ids {"s1"}, "s1|Math" and "s1|English" are dropped and "s2|Math" is kept.
        val cleared = _views.value.filterKeys { key ->
            val sid = key.substringBefore('|')
            !ids.contains(sid)
        }
        _views.value = cleared
    }

    /**
     * On failure the student list keeps its previous value and only the home error is set; the
     * risk request below still runs either way.
     */
    fun loadHome(): Job = viewModelScope.launch {
        // Marks home as loading before the first request so the screen can show progress.
        _homeState.value = SubmitState(isSubmitting = true)
        when (val result = repository.fetchTeacherStudents()) {
            is NetworkResult.Success -> {
                // A null assigned flag counts as assigned, and a null subjects list is kept while
                // an empty one is dropped. The list is sorted by name for display.
                _students.value = result.data
                    .filter { isAssigned(it) }
                    // 과목 목록이 비어 있는 학생은 제외한다 (목록이 없으면 유지).
                    .filter { it.subjects?.isEmpty() != true }
                    .sortedBy { it.name }
                // Loading is cleared here, before the per-student subject requests, so the list
                // can render while subjects are still arriving.
                _homeState.value = SubmitState()
                // Starts from the existing cache so earlier entries survive. The loop below uses
                // every assigned student, including those just filtered out for an empty subjects
                // list.
                val merged = _subjectsByStudent.value.toMutableMap()
                for (student in result.data.filter { isAssigned(it) }) {
                    // Requests run one after another, and a failed student keeps whatever the
                    // cache already held for it.
                    when (val subjects = repository.fetchStudentSubjects(student.id)) {
                        is NetworkResult.Success -> merged[student.id] = subjects.data
                        is NetworkResult.ApiError, is NetworkResult.NetworkError -> Unit
                    }
                }
                // Published once after the loop, so observers see a single update rather than one
                // per student.
                _subjectsByStudent.value = merged
            }
            is NetworkResult.ApiError -> _homeState.value = SubmitState(isSubmitting = false, errorMessage = result.message)
            is NetworkResult.NetworkError -> _homeState.value = SubmitState(isSubmitting = false, errorMessage = result.message)
        }
        // Reads _students after the branch above, so after a failed student fetch the filter uses
        // the previous list, which is empty on first launch.
        when (val risk = repository.fetchRiskStudents()) {
            is NetworkResult.Success -> {
                // Keep only risk entries for students currently in this
                // teacher's student list.
                val allowedIds = _students.value.map { it.id }.toSet()
                // An entry is dropped only when assigned is explicitly false; a null flag is kept,
                // matching isAssigned.
                _riskStudents.value = risk.data.filter { entry ->
                    entry.assigned != false && entry.studentId in allowedIds
                }
            }
            else -> Unit
        }
    }

    /**
     * Replaces just this student's cache entry on success; a failure leaves the old entry
     * untouched and is not reported.
     */
    fun loadStudentSubjects(studentId: String): Job = viewModelScope.launch {
        when (val result = repository.fetchStudentSubjects(studentId)) {
            is NetworkResult.Success -> _subjectsByStudent.value =
                _subjectsByStudent.value + (studentId to result.data)
            else -> Unit
        }
    }

    // ── Student view cache ──
    // 키는 `"${studentId}|${subject}"`.

    private val _views = MutableStateFlow<Map<String, StudentViewData>>(emptyMap())
    /**
     * Each entry is the full screen state for one student and subject, written only through
     * setView.
     */
    val views: StateFlow<Map<String, StudentViewData>> = _views

    /**
     * The '|' separator is what invalidateStudents splits on to recover the student id.
     */
    private fun viewKey(studentId: String, subject: String) = "$studentId|$subject"

    private fun setView(studentId: String, subject: String, data: StudentViewData) {
        // Builds a new map rather than mutating, so the StateFlow emits a new value on each
        // change.
        _views.value = _views.value + (viewKey(studentId, subject) to data)
    }

    fun viewFor(studentId: String, subject: String): StudentViewData? =
        _views.value[viewKey(studentId, subject)]

    /** 학생 상세(detail) + 시험/숙제/오답/출결 + 상담 이력 + 과목 기록 병렬 로드.
     * 개별 실패는 해당 필드만 null/emptyList 로 처리. */
    fun loadStudentView(studentId: String, subject: String): Job = viewModelScope.launch {
        // Keeps the previous data visible while loading, only flipping the loading flag and
        // clearing the old error.
        val existing = viewFor(studentId, subject) ?: StudentViewData()
        // This also creates the cache entry on first load, so viewFor is non-null from here on.
        setView(studentId, subject, existing.copy(isLoading = true, errorMessage = null))

        // 병렬 호출. detail 은 실패 시 에러 메시지로 남긴다.
        val subjectsJob = async { fetchStudentSubjects(studentId) }
        // All eight requests start before any await, so the screen waits for the slowest one
        // rather than the sum.
        val detailJob = async { fetchSubjectDetail(studentId, subject) }
        val testsJob = async { fetchTests(studentId, subject) }
        val homeworkJob = async { fetchHomework(studentId, subject) }
        val wrongJob = async { loadWrongJob(studentId, subject) }
        val attendanceJob = async { fetchAttendance(studentId, subject) }
        val historyJob = async { fetchConsultHistory(studentId) }
        val recordsJob = async { fetchStudentSubjectRecords(studentId, subject) }

        // Subjects and detail are awaited first because the cache update and the error message
        // depend on them.
        val subjectsResult = subjectsJob.await()
        val detailResult = detailJob.await()
        // Refreshes the shared subject cache as a side effect, so subjectsFor and the home screen
        // also see the new data.
        if (subjectsResult is NetworkResult.Success) {
            _subjectsByStudent.value = _subjectsByStudent.value + (studentId to subjectsResult.data)
        }
        // Only the detail request can put an error on the screen; every other failure just leaves
        // its field null or empty.
        val initialError = when (detailResult) {
            is NetworkResult.ApiError -> detailResult.message
            is NetworkResult.NetworkError -> detailResult.message
            else -> null
        }

        // The subject filter applies to the fallback note as well, so a single note from another
        // subject still yields an empty list.
        val history = when (val r = historyJob.await()) {
            is NetworkResult.Success -> r.data
            else -> {
                // 이력 조회가 실패하면 단일 상담 노트로 대신한다.
                val quickNote = repository.fetchConsultNote(studentId)
                (quickNote as? NetworkResult.Success)?.data?.let { listOf(it) } ?: emptyList()
            }
        }.filter { rec ->
            // 같은 과목의 상담 노트만 남긴다.
            rec.teacherNote.subject == subject
        }

        // Null when the subject request failed or the student has no summary for this subject.
        val subjectSummary = (subjectsResult as? NetworkResult.Success)
            ?.data?.firstOrNull { it.subject == subject }
        val detail = (detailResult as? NetworkResult.Success)?.data
        val tests = (testsJob.await() as? NetworkResult.Success)?.data ?: emptyList()
        val homeworks = (homeworkJob.await() as? NetworkResult.Success)?.data ?: emptyList()
        val wrongNotes = (wrongJob.await() as? NetworkResult.Success)?.data ?: emptyList()
        val attendance = (attendanceJob.await() as? NetworkResult.Success)?.data
        val records = (recordsJob.await() as? NetworkResult.Success)?.data

        // Replaces the whole entry, so data kept for display during loading is not carried over; a
        // failed field becomes null or empty.
        setView(
            studentId, subject,
            StudentViewData(
                isLoading = false,
                errorMessage = initialError,
                summary = subjectSummary,
                detail = detail,
                tests = tests,
                homework = homeworks,
                wrongAnswers = wrongNotes,
                attendance = attendance,
                consults = history,
                lessonRecords = records,
            )
        )
    }

    // ── Submit actions ──

    internal fun setSubmit(key: String, state: SubmitState) {
        // Replaces only this key's state and leaves other actions' states intact.
        _submitStates.value = _submitStates.value + (key to state)
    }

    /**
     * This and the next three wrappers only launch the shared request helpers in viewModelScope;
     * state keys, guards and messages are decided in those helpers.
     */
    fun submitScore(
        studentId: String,
        body: ScoreRecordRequestDto,
        onSuccess: () -> Unit = {}
    ): Job = viewModelScope.launch {
        submitScoreRequest(studentId, body, onSuccess)
    }

    fun submitSubjectRecord(
        studentId: String,
        body: SubjectRecordRequestDto,
        onSuccess: () -> Unit = {}
    ): Job = viewModelScope.launch {
        submitSubjectRecordRequest(studentId, body, onSuccess)
    }

    fun submitAttendance(
        studentId: String,
        body: AttendanceRequestDto,
        onSuccess: () -> Unit = {}
    ): Job = viewModelScope.launch {
        submitAttendanceRequest(studentId, body, onSuccess)
    }

    fun submitTeacherNote(
        studentId: String,
        body: TeacherNoteRequestDto,
        onSuccess: () -> Unit = {}
    ): Job = viewModelScope.launch {
        submitTeacherNoteRequest(studentId, body, onSuccess)
    }

    // ── AI 과목기록 작성 ──

    /** AI 가 정제한 과목기록 초안을 받는다. 실패 시 onDone 의 message 로 사유를 알린다. */
    fun previewConsult(
        studentId: String,
        subject: String,
        sourceText: String,
        onDone: (ConsultPreviewResponseDto?, String?) -> Unit
    ): Job = viewModelScope.launch {
        // No busy guard or SubmitState here; the outcome reaches the caller only through onDone.
        val result = repository.previewConsult(
            studentId,
            ConsultPreviewRequestDto(subject = subject, sourceText = sourceText)
        )
        when (result) {
            is NetworkResult.Success -> onDone(result.data, null)
            is NetworkResult.ApiError -> {
                // Known AI error codes become fixed user-facing texts; two codes share the retry
                // text, and any other code shows the server's own message.
                val msg = when (result.code) {
                    "AI_NOT_CONFIGURED" -> "AI 작성 기능이 아직 설정되지 않았습니다. 관리자에게 문의해 주세요."
                    "AI_UNAVAILABLE" -> "AI 작성에 실패했습니다. 입력한 내용은 그대로 있으니 다시 시도해 주세요."
                    "AI_INVALID_RESPONSE" -> "AI 작성에 실패했습니다. 입력한 내용은 그대로 있으니 다시 시도해 주세요."
                    "AI_BUSY" -> "AI 요청이 많아 잠시 후 다시 시도해 주세요."
                    else -> result.message
                }
                onDone(null, msg)
            }
            is NetworkResult.NetworkError -> onDone(null, result.message)
        }
    }

    // ── 최근 점수 입력 내역 ──

    private val _recentScores = MutableStateFlow<List<Pair<String, ScoreRecordDto>>>(emptyList())
    /**
     * Each pair keeps the score record alongside the string that loadStudentScorePairs pairs it
     * with.
     */
    val recentScores: StateFlow<List<Pair<String, ScoreRecordDto>>> = _recentScores

    /** 모든 학생의 최근 점수 기록을 병렬로 불러와 최신순으로 정렬한다. */
    fun loadRecentScores(): Job = viewModelScope.launch {
        // One request per student in the current list, each capped at its five newest entries.
        // A failed student contributes nothing, and an empty student list yields an empty result.
        val all = _students.value.map { student ->
            async { loadStudentScorePairs(student).sortedWith(scoreDateDescendingComparator).take(5) }
        }
        // Waits for every student's request, then merges them into one list sorted newest first by
        // date. Example: three students with two, five and zero recent records give seven entries.
        _recentScores.value = all.flatMap { it.await() }
            .sortedByDescending { (_, s) -> s.date }
    }

    /** 이전 방식의 선생님 노트 저장. 제출 상태는 "quickNote" 키를 쓴다. */
    fun submitLegacyNote(
        studentId: String,
        body: TeacherNoteLegacyRequestDto,
        onSuccess: () -> Unit = {}
    ): Job = viewModelScope.launch {
        // The check and the following set run without a suspension between them on the main
        // dispatcher, so a second tap before the request finishes returns here.
        if (_submitStates.value["quickNote"]?.isSubmitting == true) return@launch
        // Shares the "quickNote" key with submitNoteWithReport, so either save blocks the other
        // while it runs.
        setSubmit("quickNote", SubmitState(isSubmitting = true))
        val result = repository.submitTeacherNoteLegacy(studentId, body)
        when (result) {
            is NetworkResult.Success -> {
                setSubmit(
                    "quickNote",
                    SubmitState(
                        isSubmitting = false,
                        errorMessage = null,
                        successMessage = "상세 리포트를 생성해 저장했습니다. 학부모 화면에서 바로 확인할 수 있습니다."
                    )
                )
                onSuccess()
            }
            is NetworkResult.ApiError -> setSubmit("quickNote", SubmitState(errorMessage = result.message))
            is NetworkResult.NetworkError -> setSubmit("quickNote", SubmitState(errorMessage = result.message))
        }
    }

    /** AI 상세 리포트 미리보기 — 저장하지 않고 본문만 가져온다. */
    fun previewParentReport(
        studentId: String,
        body: ParentReportPreviewRequestDto,
        onDone: (ParentReportContentDto?, String?, Boolean) -> Unit
    ): Job = viewModelScope.launch {
        // Uses its own key, so a preview in progress does not block a quick-note save, nor the
        // reverse.
        if (_submitStates.value["quickNotePreview"]?.isSubmitting == true) return@launch
        setSubmit("quickNotePreview", SubmitState(isSubmitting = true))
        when (val r = repository.previewParentReport(studentId, body)) {
            is NetworkResult.Success -> {
                setSubmit("quickNotePreview", SubmitState(isSubmitting = false))
                onDone(r.data.report, null, false)
            }
            is NetworkResult.ApiError -> {
                setSubmit("quickNotePreview", SubmitState(isSubmitting = false))
                // API 미배포(404) 응답과 AI 오류 코드는 안내 문구로 바꾼다
                val isMissing = r.httpCode == 404 && r.message.contains("API를 찾을 수 없습니다")
                // isMissing is true only for a 404 whose message carries the not-found text. The
                // third onDone argument passes it on so the caller can offer the rule-based save.
                val friendly = when {
                    isMissing -> "서버에 AI 상세 리포트 기능이 아직 없습니다. 아래 '규칙 리포트로 저장'을 쓰거나 서버 업데이트 후 다시 시도해 주세요."
                    r.code == "AI_NOT_CONFIGURED" -> "AI 작성 기능이 아직 설정되지 않았습니다. 관리자에게 문의해 주세요."
                    r.code == "AI_BUSY" -> "AI 요청이 많아 잠시 후 다시 시도해 주세요."
                    r.code == "AI_UNAVAILABLE" || r.code == "AI_INVALID_RESPONSE" ->
                        "AI 작성에 실패했습니다. 입력한 내용은 그대로 있으니 다시 시도해 주세요."
                    else -> r.message
                }
                // The first argument is null on every failure path; only success delivers a
                // report.
                onDone(null, friendly, isMissing)
            }
            is NetworkResult.NetworkError -> {
                setSubmit("quickNotePreview", SubmitState(isSubmitting = false))
                onDone(null, r.message, false)
            }
        }
    }

    /** AI 분석을 반영한 빠른기록 저장. */
    fun submitNoteWithReport(
        studentId: String,
        body: TeacherNoteWithReportRequestDto,
        onSuccess: () -> Unit = {}
    ): Job = viewModelScope.launch {
        // Same busy guard and key as submitLegacyNote.
        if (_submitStates.value["quickNote"]?.isSubmitting == true) return@launch
        setSubmit("quickNote", SubmitState(isSubmitting = true))
        when (val r = repository.submitTeacherNoteWithReport(studentId, body)) {
            is NetworkResult.Success -> {
                setSubmit(
                    "quickNote",
                    SubmitState(
                        isSubmitting = false,
                        errorMessage = null,
                        successMessage = "상세 분석을 저장했습니다. 학부모 화면에서 바로 확인할 수 있습니다."
                    )
                )
                onSuccess()
            }
            is NetworkResult.ApiError -> {
                // A 400 naming parentReport as a rejected field gets a message asking for a server
                // update; any other API error shows the server's text.
                setSubmit(
                    "quickNote",
                    SubmitState(
                        isSubmitting = false,
                        errorMessage = if (rejectsField(r, "parentReport")) {
                            "서버가 수정한 상세 분석 저장을 아직 지원하지 않습니다. 서버 업데이트 후 다시 저장해 주세요."
                        } else {
                            r.message
                        }
                    )
                )
            }
            is NetworkResult.NetworkError -> setSubmit("quickNote", SubmitState(errorMessage = r.message))
        }
    }

    /**
     * True only for HTTP 400 where the message has the removed-field marker and the field name, or
     * where details have "Additional properties" and the field name. Example: details containing
     * both "Additional properties" and "parentReport" give true for "parentReport" and false for
     * "classAvg".
     */
    internal fun rejectsField(error: NetworkResult<*>, field: String): Boolean =
        error is NetworkResult.ApiError &&
            error.httpCode == 400 &&
            (
                (error.message.contains("삭제된 입력 항목") && error.message.contains(field))
                    || (
                        error.details.contains("Additional properties") &&
                            error.details.contains(field)
                        )
                )

    /**
     * Unlike rejectsField, this is not tied to one field; it covers the three fields the score
     * retries strip.
     */
    private fun isRetiredFieldError(error: NetworkResult<*>): Boolean {
        if (error !is NetworkResult.ApiError || error.httpCode != 400) return false
        // The marker alone is enough here, whatever field the message names.
        if (error.message.contains("삭제된 입력 항목")) return true
        return error.details.contains("Additional properties") &&
            listOf("classAvg", "reason", "comment").any { error.details.contains(it) }
    }

    /**
     * 단일 점수 저장 (풀버전).
     * 서버가 반 평균·원인·코멘트 필드를 거부하면 해당 필드를 빼고 한 번 더 저장한다.
     */
    fun submitScoreFull(
        studentId: String,
        studentName: String,
        body: ScoreRecordRequestDto,
        previousScore: Int?,
        onSuccess: () -> Unit = {}
    ): Job = viewModelScope.launch {
        // Guarded by its own key, so a single save and a batch save can run at the same time.
        if (_submitStates.value["scoreFull"]?.isSubmitting == true) return@launch
        setSubmit("scoreFull", SubmitState(isSubmitting = true))

        val first = repository.submitScore(studentId, body)
        // At most one retry: the second result is used whether it succeeds or fails.
        val shouldRetryWithoutRetiredFields = isRetiredFieldError(first)
        val result = if (shouldRetryWithoutRetiredFields) {
            // Strips all three optional fields at once, even if the server rejected only one.
            repository.submitScore(
                studentId,
                body.copy(
                    classAvg = null,
                    reason = null,
                    comment = null,
                )
            )
        } else {
            first
        }
        when (result) {
            is NetworkResult.Success -> {
                // 이전 점수와 10점 이상 차이 나면 안내 문구를 덧붙인다.
                val deltaInfo = previousScore?.let { prev ->
                    // previousScore is a percent, so the new score is compared as one too.
                    val delta = (if (body.maxScore > 0) (body.score * 100.0 / body.maxScore).roundToInt() else body.score) - prev
                    // Changes strictly between -10 and 10 add no text; -12 produces a drop notice
                    // showing 12, and 10 exactly produces a rise notice.
                    when {
                        delta <= -10 -> " 이전 대비 ${-delta}점 하락했습니다. 관리 필요 학생으로 확인해 주세요."
                        delta >= 10 -> " 이전 대비 ${delta}점 상승했습니다."
                        else -> ""
                    }
                } ?: ""
                // Shown only when the retry path succeeded, telling the user the stripped fields
                // were not saved.
                val partialNotice = if (shouldRetryWithoutRetiredFields) {
                    " (반 평균·원인·코멘트는 서버 업데이트 전이라 저장되지 않았습니다.)"
                } else {
                    ""
                }
                val msg = "${studentName} ${body.subject} 점수를 저장했습니다.${deltaInfo}${partialNotice}"
                setSubmit("scoreFull", SubmitState(isSubmitting = false, successMessage = msg))
                onSuccess()
                // 저장 직후 최근 기록을 새로고침한다.
                loadRecentScores()
            }
            is NetworkResult.ApiError -> setSubmit("scoreFull", SubmitState(errorMessage = result.message))
            is NetworkResult.NetworkError -> setSubmit("scoreFull", SubmitState(errorMessage = result.message))
        }
    }

    /**
     * 일괄 점수 저장 (풀버전).
     * 서버가 반 평균·원인 필드를 거부하면 각 엔트리에서 해당 필드를 빼고 다시 저장한다.
     */
    fun submitBatchFull(
        body: BatchScoreRequestDto,
        onSuccess: () -> Unit = {}
    ): Job = viewModelScope.launch {
        // Separate key from "batch", so submitBatchFull and submitBatchScores do not block each
        // other.
        if (_submitStates.value["batchFull"]?.isSubmitting == true) return@launch
        setSubmit("batchFull", SubmitState(isSubmitting = true))
        val first = repository.submitBatchScores(body)
        val shouldRetryWithoutRetiredFields = isRetiredFieldError(first)
        // The batch retry clears classAvg and reason on every entry; no comment field is touched
        // here.
        val result = if (shouldRetryWithoutRetiredFields) {
            repository.submitBatchScores(
                body.copy(
                    entries = body.entries.map {
                        it.copy(
                            classAvg = null,
                            reason = null,
                        )
                    }
                )
            )
        } else {
            first
        }
        when (result) {
            is NetworkResult.Success -> {
                val partialNotice = if (shouldRetryWithoutRetiredFields) {
                    " (반 평균·원인은 서버 업데이트 전이라 저장되지 않았습니다.)"
                } else {
                    ""
                }
                // The count comes from the server's createdCount, not from the number of entries
                // sent.
                setSubmit("batchFull", SubmitState(
                    isSubmitting = false,
                    successMessage = "${result.data.createdCount}명의 점수를 저장했습니다.${partialNotice}"
                ))
                onSuccess()
                // Launches a separate job that is not awaited, so this save's state is final
                // before recent scores refresh.
                loadRecentScores()
            }
            is NetworkResult.ApiError -> setSubmit("batchFull", SubmitState(errorMessage = result.message))
            is NetworkResult.NetworkError -> setSubmit("batchFull", SubmitState(errorMessage = result.message))
        }
    }

    /**
     * The plain batch save: no retry on rejected fields and no refresh of recent scores; the
     * created count is passed to onSuccess.
     */
    fun submitBatchScores(
        body: BatchScoreRequestDto,
        onSuccess: (Int) -> Unit = {}
    ): Job = viewModelScope.launch {
        if (_submitStates.value["batch"]?.isSubmitting == true) return@launch
        setSubmit("batch", SubmitState(isSubmitting = true))
        // A failure sets only the error under "batch", and onSuccess is not called.
        when (val result = repository.submitBatchScores(body)) {
            is NetworkResult.Success -> {
                val count = result.data.createdCount
                setSubmit("batch", SubmitState(isSubmitting = false, successMessage = "${count}명의 점수를 저장했습니다."))
                onSuccess(count)
            }
            is NetworkResult.ApiError -> setSubmit("batch", SubmitState(errorMessage = result.message))
            is NetworkResult.NetworkError -> setSubmit("batch", SubmitState(errorMessage = result.message))
        }
    }

}

/*
 * Holds the screen state for the parent app in StateFlows, each backed by a private
 * MutableStateFlow, and drives ElnoBexRepository to fill them. Login, session resume and child
 * selection each rebind the repository's activeScope before data is loaded. Per-student loaders
 * run in viewModelScope and write into keyed maps for overviews, lesson posts and AI briefings.
 * Each loader maps a NetworkResult's Success, ApiError or NetworkError into its map entry. The
 * sync methods report progress in syncStates, or in consultState for consult notes, while the Flow
 * getters pass repository observers through. logout empties every map and cancels running briefing
 * polls.
 */
package com.elnobex.parent.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elnobex.parent.config.ApiConfig
import com.elnobex.parent.data.StudentOverview
import com.elnobex.parent.data.ElnoBexRepository
import com.elnobex.parent.data.entity.ChildEntity
import com.elnobex.parent.domain.ParentReport
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.AiBriefingDto
import com.elnobex.parent.network.dto.AttachmentDto
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.network.dto.StudentLessonPostDto
import com.elnobex.parent.ui.components.openDownloadedFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * Caps the status fetches in one loadAiBriefing run. The wait after each GENERATING reply is
 * clamped to 3 to 30 seconds, so a run waits at most 36 to 360 seconds in total.
 */
private const val AI_BRIEFING_MAX_POLLS = 12

class ParentViewModel(application: Application) : AndroidViewModel(application) {
    private val context = application.applicationContext
    /**
     * Internal rather than private, so code in the same module that is handed this view model can
     * reach the repository.
     */
    internal val repository = ElnoBexRepository(context)

    /**
     * posts stays null until a fetch succeeds. unsupported marks a server without the endpoint,
     * and error holds the latest failure text while earlier posts remain.
     */
    data class LessonPostsState(
        val loading: Boolean = false,
        val posts: List<StudentLessonPostDto>? = null,
        val unsupported: Boolean = false,
        val error: String? = null
    )

    /**
     * Error paths copy the previous state, so a briefing already shown survives a failed fetch.
     */
    data class AiBriefingState(
        val briefing: AiBriefingDto? = null,
        val generating: Boolean = false,
        val unsupported: Boolean = false,
        val unavailable: Boolean = false,
        val error: String? = null
    )

    /**
     * Pairs a student's summary with the sync status of its latest load, kept per student in
     * overviews.
     */
    data class OverviewState(
        val data: StudentOverview? = null,
        val sync: SyncState = SyncState()
    )

    /**
     * Written only by selectChild, and cleared on logout or when the server address changes.
     */
    private val _selectedChildId = MutableStateFlow<String?>(null)
    val selectedChildId: StateFlow<String?> = _selectedChildId

    /**
     * Replaced wholesale by loadChildren, loadSelfAsStudent and viewStudentAsStaff; childrenFlow
     * reads the repository's stored list instead.
     */
    private val _children = MutableStateFlow<List<ChildEntity>>(emptyList())
    val children: StateFlow<List<ChildEntity>> = _children

    /**
     * Keys look like dashboard:<id>, subjectDetail:<id>:<subject> or period:<type>:<id>; the whole
     * map is emptied whenever a child is selected.
     */
    private val _syncStates = MutableStateFlow<Map<String, SyncState>>(emptyMap())
    val syncStates: StateFlow<Map<String, SyncState>> = _syncStates

    /**
     * Starts as, and resets to, PARENT; login and session resume set it from the server's role.
     */
    private val _viewerRole = MutableStateFlow("PARENT")
    /** 현재 열람자 역할 */
    val viewerRole: StateFlow<String> = _viewerRole

    /**
     * Filled by loadConsultHistory, and cleared on logout or when staff open a student.
     */
    private val _consultHistory = MutableStateFlow<List<ConsultNoteDto>>(emptyList())
    /** 공유된 종합 소견 등록본(여러 회차) */
    val consultHistory: StateFlow<List<ConsultNoteDto>> = _consultHistory

    /** 학생 대시보드 요약 — key = studentId */
    private val _overviews = MutableStateFlow<Map<String, OverviewState>>(emptyMap())
    val overviews: StateFlow<Map<String, OverviewState>> = _overviews

    /** 수업별 게시물 캐시 — key = studentId|subject. 조회 시마다 갱신(60초 throttle 없음). */
    private val _lessonPosts = MutableStateFlow<Map<String, LessonPostsState>>(emptyMap())
    val lessonPosts: StateFlow<Map<String, LessonPostsState>> = _lessonPosts

    /** AI 격려·조언 — key = studentId|scope|audience. */
    private val _aiBriefings = MutableStateFlow<Map<String, AiBriefingState>>(emptyMap())
    val aiBriefings: StateFlow<Map<String, AiBriefingState>> = _aiBriefings
    /**
     * Holds the poll job per briefing key. Finished jobs stay in the map until the key is loaded
     * again, because only an active job blocks a new load.
     */
    private val aiBriefingJobs = mutableMapOf<String, Job>()

    /** 열람/다운로드 중인 첨부 파일 ID — 중복 탭 방지용 */
    private val _openingFileId = MutableStateFlow<String?>(null)
    val openingFileId: StateFlow<String?> = _openingFileId

    /** 파일 열기 결과 등 안내 메시지 */
    private val _fileMessage = MutableStateFlow<String?>(null)
    val fileMessage: StateFlow<String?> = _fileMessage

    /**
     * Kept apart from syncStates, so selecting a child does not reset the consult status.
     */
    private val _consultState = MutableStateFlow(SyncState())
    val consultState: StateFlow<SyncState> = _consultState

    /** 서버에 아직 학부모 소견 발행본이 없는 상태(진행 전) — 실패가 아니라 정상 대기 상태 */
    private val _consultNotRegistered = MutableStateFlow(false)
    val consultNotRegistered: StateFlow<Boolean> = _consultNotRegistered

    /**
     * Returns an idle default for keys never synced or cleared by selectChild, so callers never
     * get null.
     */
    fun syncState(key: String): SyncState = _syncStates.value[key] ?: SyncState()

    /** 로그인 — 성패와 사용자 표시 이름 반환. */
    suspend fun login(loginId: String, password: String): LoginResult {
        // 데이터 스코프를 먼저 바인딩한 뒤 로그인한다
        repository.activeScope = "$loginId|pending"
        // On failure the scope stays at the pending value and viewerRole is left unchanged.
        return when (val result = repository.login(loginId, password)) {
            is NetworkResult.Success -> {
                // Rebinds the scope once the server returns the user id. For example, login id t1
                // with user id 42 gives t1|42.
                repository.activeScope = "$loginId|${result.data.userId}"
                _viewerRole.value = result.data.role
                LoginResult(true, result.data.role, result.data.displayName)
            }
            is NetworkResult.ApiError -> LoginResult(false, message = result.message)
            is NetworkResult.NetworkError -> LoginResult(false, message = result.message)
        }
    }

    /** 저장된 세션 복원 시에도 스코프를 다시 바인딩한다 */
    fun resumeSession(): LoginResult? {
        // With no stored session this returns null and leaves the scope and role untouched.
        val session = repository.currentSession() ?: return null
        repository.activeScope = "${session.loginId}|${session.userId}"
        _viewerRole.value = session.userRole
        return LoginResult(true, session.userRole, session.userName)
    }

    /**
     * Signs out in the repository first, then resets the session-bound flows to their initial
     * values.
     */
    suspend fun logout() {
        repository.logout()
        _children.value = emptyList()
        _selectedChildId.value = null
        _syncStates.value = emptyMap()
        _viewerRole.value = "PARENT"
        _consultHistory.value = emptyList()
        _lessonPosts.value = emptyMap()
        _fileMessage.value = null
        _overviews.value = emptyMap()
        // Polls are cancelled before their map and states are cleared, so a new login starts with
        // no jobs.
        aiBriefingJobs.values.forEach { it.cancel() }
        aiBriefingJobs.clear()
        _aiBriefings.value = emptyMap()
        _consultState.value = SyncState()
        _consultNotRegistered.value = false
    }

    /** 서버 주소 변경 — 자녀 목록/선택/동기화 상태를 초기화한다 */
    suspend fun changeServerAddress(newUrl: String) {
        // Only children, selection and sync states are reset here. Overviews, lesson posts,
        // briefings and consult data keep their values.
        repository.changeServerAddress(newUrl)
        _children.value = emptyList()
        _selectedChildId.value = null
        _syncStates.value = emptyMap()
    }

    fun currentServerUrl(): String = ApiConfig.getBaseUrl(context)

    fun defaultServerUrl(): String = ApiConfig.DEFAULT_BASE_URL

    /** 입력한 서버 주소의 라이브 접속을 확인한다 */
    suspend fun testServerConnection(url: String): Boolean = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; ServerConnectionCheck also switches to IO itself.
        ServerConnectionCheck(url)()
    }

    fun childrenFlow(): Flow<List<ChildEntity>> = repository.observeChildren()

    suspend fun loadChildren(): LoginResult {
        return when (val result = repository.syncChildren()) {
            is NetworkResult.Success -> {
                _children.value = result.data
                // Auto-selects only when there is exactly one child. With several or none, the
                // selection is left as it was.
                if (result.data.size == 1) selectChild(result.data[0].id)
                LoginResult(true)
            }
            is NetworkResult.ApiError -> LoginResult(false, message = result.message)
            is NetworkResult.NetworkError -> LoginResult(false, message = result.message)
        }
    }

    /** 학생 본인 열람 — 본인을 자녀 목록으로 받아 첫 항목을 선택한다 */
    suspend fun loadSelfAsStudent(): LoginResult {
        return when (val result = repository.syncSelfAsStudent()) {
            is NetworkResult.Success -> {
                _children.value = result.data
                // Unlike loadChildren, any non-empty list selects its first entry.
                if (result.data.isNotEmpty()) selectChild(result.data[0].id)
                LoginResult(true)
            }
            is NetworkResult.ApiError -> LoginResult(false, message = result.message)
            is NetworkResult.NetworkError -> LoginResult(false, message = result.message)
        }
    }

    /**
     * STAFF 교사가 학생 상세를 열람 — 해당 학생을 '자녀'처럼 선택해 기존 화면을 재사용한다.
     */
    fun viewStudentAsStaff(child: ChildEntity) {
        // selectChild rebinds the scope to the staff login and this student and clears sync
        // states. Consult history from the previous student is dropped.
        _children.value = listOf(child)
        selectChild(child.id)
        _consultHistory.value = emptyList()
    }

    /** 공유된 종합 소견 등록본 목록 조회 — 실패하면 빈 목록 */
    fun loadConsultHistory(studentId: String): Job = viewModelScope.launch {
        // Any non-success result becomes an empty list, so a failure looks the same as having no
        // shared notes.
        _consultHistory.value =
            (repository.fetchConsultHistory(studentId) as? NetworkResult.Success)?.data ?: emptyList()
    }

    /**
     * Applies transform to the student's entry, or to a fresh OverviewState when none exists. It
     * then publishes a new map with only that entry replaced.
     */
    private fun setOverview(studentId: String, transform: (OverviewState) -> OverviewState) {
        _overviews.value =
            _overviews.value + (studentId to transform(_overviews.value[studentId] ?: OverviewState()))
    }

    /** 학생 요약 로드 — 로딩 중엔 기존 데이터를 유지, 60초 이내 재요청은 force가 아니면 생략 */
    fun loadOverview(studentId: String, force: Boolean = false): Job = viewModelScope.launch {
        val current = _overviews.value[studentId]
        // A load already in progress for this student is never started twice, even with force.
        if (current?.sync?.isLoading == true) return@launch
        val loaded = current?.data
        // For example, loadedAtEpochMs 1000000 and a current time of 1045000 give 45000, which is
        // below 60000, so nothing runs unless force is set.
        if (loaded != null && System.currentTimeMillis() - loaded.loadedAtEpochMs < 60_000L && !force) return@launch
        // With no summary in memory yet, the repository's cached copy is applied before the
        // network request starts.
        if (current?.data == null) {
            repository.cachedOverview(studentId)?.let { cached ->
                setOverview(studentId, ParentViewModelLoadOverviewCached(cached))
            }
        }
        // The start transform is applied only after any cached data is in place; each result below
        // then goes through its own transform.
        setOverview(studentId, ParentViewModelLoadOverviewSyncStarted)
        when (val r = repository.loadStudentOverview(studentId)) {
            is NetworkResult.Success -> setOverview(studentId, ParentViewModelLoadOverviewSuccess(r))
            is NetworkResult.ApiError -> setOverview(studentId, ParentViewModelLoadOverviewApiError(r))
            is NetworkResult.NetworkError -> setOverview(studentId, ParentViewModelLoadOverviewNetworkError(r))
        }
    }

    /** 현재 로그인 계정 이름 */
    fun currentUserName(): String? = repository.currentUserName()

    /**
     * Key shared by loadLessonPosts and the lessonPosts map. For example, student s1 and subject
     * MATH give s1|MATH.
     */
    fun lessonPostsKey(studentId: String, subject: String) = "$studentId|$subject"

    fun loadLessonPosts(studentId: String, subject: String): Job = viewModelScope.launch {
        val cacheKey = lessonPostsKey(studentId, subject)
        val current = _lessonPosts.value[cacheKey] ?: LessonPostsState()
        // Earlier posts stay in the entry during the load; only the loading flag and error are
        // reset.
        _lessonPosts.value = _lessonPosts.value + (cacheKey to current.copy(loading = true, error = null))
        // Every call goes to the network, with no age check or in-flight guard, so whichever of
        // two quick calls finishes last writes the entry.
        val next = when (val r = repository.fetchStudentLessonPosts(studentId, subject)) {
            is NetworkResult.Success -> LessonPostsState(posts = r.data.sortedWith(ParentViewModelLessonPostsComparator()))
            // 엔드포인트가 없는 서버면 미지원으로 표시
            is NetworkResult.ApiError ->
                if (r.httpCode == 404 && r.message.contains("API를 찾을 수 없습니다")) {
                    // Only a 404 whose message contains the server's not-found text counts as a
                    // missing endpoint, and this drops any earlier posts.
                    LessonPostsState(unsupported = true)
                } else {
                    // Other API errors keep the earlier posts and add the message.
                    current.copy(loading = false, error = r.message)
                }
            is NetworkResult.NetworkError -> current.copy(loading = false, error = r.message)
        }
        // Rereads the map before writing, so entries for other keys changed meanwhile are kept.
        _lessonPosts.value = _lessonPosts.value + (cacheKey to next)
    }

    /**
     * For example, student s1, scope HOME and the default audience give s1|HOME|STUDENT.
     */
    fun aiBriefingKey(studentId: String, scope: String, audience: String = "STUDENT") =
        "$studentId|$scope|$audience"

    fun loadAiBriefing(studentId: String, scope: String = "HOME", audience: String = "STUDENT") {
        val key = aiBriefingKey(studentId, scope, audience)
        // A call is ignored while a poll for the same key is running; a finished or cancelled job
        // lets a new run start.
        if (aiBriefingJobs[key]?.isActive == true) return
        aiBriefingJobs[key] = viewModelScope.launch {
            // Replaces only this key's state and leaves other briefings in the map as they are.
            fun set(value: AiBriefingState) {
                _aiBriefings.value = _aiBriefings.value + (key to value)
            }
            // 생성 중이면 서버가 알려준 간격(3~30초)으로 최대 12회 조회한다
            repeat(AI_BRIEFING_MAX_POLLS) {
                // Read again on each poll, so error paths keep the latest briefing.
                val current = _aiBriefings.value[key] ?: AiBriefingState()
                // The defaults HOME and STUDENT are passed as null rather than by name.
                when (val result = repository.fetchAiBriefing(
                        studentId,
                        scope.takeIf { it != "HOME" },
                        audience.takeIf { it != "STUDENT" })) {
                    is NetworkResult.Success -> {
                        val response = result.data
                        // If a non-default audience or scope was asked for and the reply names a
                        // different one, the server is treated as not supporting it and polling
                        // stops. A default request always passes this check.
                        if ((audience != "STUDENT" && !response.audience.equals(audience, ignoreCase = true)) ||
                            (scope != "HOME" && !response.scope.equals(scope, ignoreCase = true))) {
                            set(AiBriefingState(unsupported = true))
                            return@launch
                        }
                        // READY keeps the previous briefing when the reply has none. GENERATING
                        // stores any partial briefing and waits. Any other status marks the
                        // briefing unavailable and stops.
                        when (response.status) {
                            "READY" -> {
                                set(AiBriefingState(briefing = response.briefing ?: current.briefing))
                                return@launch
                            }
                            "GENERATING" -> {
                                set(AiBriefingState(
                                    briefing = response.briefing,
                                    generating = true))
                                // Waits for retryAfterSeconds, or 5 when it is missing, clamped to
                                // 3..30 seconds. For example, 45 becomes 30 s and 1 becomes 3 s.
                                delay((response.retryAfterSeconds ?: 5).coerceIn(3, 30) * 1000L)
                            }
                            else -> {
                                set(AiBriefingState(
                                    briefing = response.briefing,
                                    unavailable = true))
                                return@launch
                            }
                        }
                    }
                    is NetworkResult.ApiError -> {
                        set(
                            if (result.httpCode == 404 && result.message.contains("API를 찾을 수 없습니다")) {
                                // Uses the same 404-plus-message test as loadLessonPosts for a
                                // missing endpoint.
                                AiBriefingState(unsupported = true)
                            } else {
                                current.copy(generating = false, error = result.message)
                            }
                        )
                        return@launch
                    }
                    is NetworkResult.NetworkError -> {
                        set(current.copy(generating = false, error = result.message))
                        return@launch
                    }
                }
            }
            // Reached only after all 12 polls returned GENERATING. The flag is cleared, but the
            // last partial briefing is kept.
            _aiBriefings.value[key]?.let { set(it.copy(generating = false)) }
        }
    }

    /** 첨부 파일 열람 — 다운로드한 파일을 연다 */
    fun openAttachment(file: AttachmentDto): Job = viewModelScope.launch {
        if (_openingFileId.value != null) return@launch // 열람/다운로드 중에는 무시
        // The id is set before downloading, so taps on any attachment are ignored until this one
        // ends.
        _openingFileId.value = file.id
        // Clears the old message so it is not shown while the download runs.
        _fileMessage.value = null
        // On success the message is whatever openDownloadedFile returns; errors are prefixed with
        // the file name.
        _fileMessage.value = when (val result = repository.downloadAttachment(file)) {
            is NetworkResult.Success ->
                openDownloadedFile(context, result.data, file.contentType)
            is NetworkResult.ApiError -> "${file.name}: ${result.message}"
            is NetworkResult.NetworkError -> "${file.name}: ${result.message}"
        }
        // Releases the tap guard only after the message is set.
        _openingFileId.value = null
    }

    fun selectChild(studentId: String) {
        // Without a session the login part is empty, giving |<studentId>.
        val loginId = repository.currentSession()?.loginId ?: ""
        repository.activeScope = "$loginId|$studentId"
        _selectedChildId.value = studentId
        // Sync states of the previous child are discarded, so each status starts idle for the new
        // one.
        _syncStates.value = emptyMap()
    }

    /**
     * Copies the map, updates one entry from its current or default state, and publishes the copy
     * as a new map instance.
     */
    private fun setSyncState(key: String, transform: SyncState.() -> SyncState) {
        val map = _syncStates.value.toMutableMap()
        map[key] = (map[key] ?: SyncState()).transform()
        _syncStates.value = map
    }

    /**
     * Marks the key started, runs block, then records one of the three outcomes on the same key.
     * block returns only Unit, so this tracks status, not data.
     */
    private suspend fun runSync(key: String, block: suspend () -> NetworkResult<Unit>) {
        setSyncState(key, ParentViewModelRunSyncStarted)
        when (val result = block()) {
            is NetworkResult.Success -> setSyncState(key, ParentViewModelRunSyncFinished)
            is NetworkResult.NetworkError -> setSyncState(key, ParentViewModelRunSyncNetworkError(result))
            is NetworkResult.ApiError -> setSyncState(key, ParentViewModelRunSyncApiError(result))
        }
    }

    /**
     * Each sync method launches one runSync under its own key, so statuses for different screens
     * and students do not overwrite each other.
     */
    fun syncDashboard(studentId: String) = viewModelScope.launch {
        runSync("dashboard:$studentId") { syncDashboardRequest(this@ParentViewModel, studentId) }
    }

    fun syncSubjects(studentId: String) = viewModelScope.launch {
        runSync("subjects:$studentId") { SyncSubjectsAction(repository, studentId)() }
    }

    fun syncSubjectDetail(studentId: String, subject: String) = viewModelScope.launch {
        runSync("subjectDetail:$studentId:$subject") {
            syncSubjectDetailRequest(this@ParentViewModel, studentId, subject)
        }
    }

    fun syncScores(studentId: String) = viewModelScope.launch {
        runSync("scores:$studentId") { syncScoresRequest(this@ParentViewModel, studentId) }
    }

    fun syncPeriodReport(studentId: String, periodType: String) = viewModelScope.launch {
        runSync("period:$periodType:$studentId") {
            syncPeriodReportRequest(this@ParentViewModel, studentId, periodType)
        }
    }

    fun syncConsultNotes(studentId: String) = viewModelScope.launch {
        // Keeps the earlier lastSyncedAt while loading and clears the previous error.
        _consultState.value = _consultState.value.copy(isLoading = true, errorMessage = null)
        when (val result = repository.syncConsultNotes(studentId)) {
            is ElnoBexRepository.ConsultSyncResult.Synced -> {
                _consultNotRegistered.value = false
                _consultState.value = SyncState(
                    isLoading = false, lastSyncedAtEpochMs = System.currentTimeMillis()
                )
            }
            is ElnoBexRepository.ConsultSyncResult.NotRegisteredYet -> {
                // Recorded like a success, with a new timestamp and no error; only this flag
                // differs from Synced.
                _consultNotRegistered.value = true
                _consultState.value = SyncState(
                    isLoading = false, lastSyncedAtEpochMs = System.currentTimeMillis()
                )
            }
            is ElnoBexRepository.ConsultSyncResult.Failed -> {
                // A failure clears the waiting flag, so the error is not reported together with
                // the not-registered state.
                _consultNotRegistered.value = false
                // On failure the earlier lastSyncedAt is kept, and only the error is set.
                _consultState.value = _consultState.value.copy(
                    isLoading = false, errorMessage = result.message
                )
            }
        }
    }

    /**
     * These getters return the repository's observers unchanged and keep no state here.
     */
    fun dashboardFlow(studentId: String) = repository.observeDashboard(studentId)
    fun subjectSummariesFlow(studentId: String) = repository.observeSubjectSummaries(studentId)
    fun subjectDetailFlow(studentId: String, subject: String) =
        repository.observeSubjectDetail(studentId, subject)
    fun scoreComparisonFlow(studentId: String) = repository.observeSubjectScoreComparison(studentId)
    fun periodReportFlow(studentId: String, periodType: String) =
        repository.observePeriodReport(studentId, periodType)
    fun consultNoteFlow(studentId: String) = repository.observeConsultNote(studentId)
    /**
     * The consult note flow is passed through ParentViewModelParentReportFlow instead of being
     * returned directly.
     */
    fun parentReportFlow(studentId: String) =
        ParentViewModelParentReportFlow(repository.observeConsultNote(studentId))
}

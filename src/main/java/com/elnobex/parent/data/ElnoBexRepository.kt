/*
 * Manages the parent app's login session and its locally cached data. Login stores a token
 * session. Logout and a server change clear that session, wipe the database cache and reset
 * activeScope. Each sync method reads activeScope before its network call and checks it again
 * afterwards. It writes to the database only if the scope has not changed in between, so a load
 * begun under an old session is dropped. Screens read data through the observe Flows, which come
 * from the database, not from the sync return values.
 */
package com.elnobex.parent.data

import android.content.Context
import com.elnobex.parent.config.ApiConfig
import com.elnobex.parent.data.entity.ChildEntity
import com.elnobex.parent.data.entity.CommentEntity
import com.elnobex.parent.data.entity.ConsultNoteEntity
import com.elnobex.parent.data.entity.DashboardCacheEntity
import com.elnobex.parent.data.entity.HomeworkItemEntity
import com.elnobex.parent.data.entity.LessonEntity
import com.elnobex.parent.data.entity.PeriodReportEntity
import com.elnobex.parent.data.entity.ScoreRecordEntity
import com.elnobex.parent.data.entity.SubjectDetailEntity
import com.elnobex.parent.data.entity.SubjectSummaryEntity
import com.elnobex.parent.data.entity.SyncMetaEntity
import com.elnobex.parent.data.entity.TestScoreItemEntity
import com.elnobex.parent.data.entity.WrongAnswerEntity
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.TokenStore
import com.elnobex.parent.network.dto.AiBriefingResponseDto
import com.elnobex.parent.network.dto.AttachmentDto
import com.elnobex.parent.network.dto.AttendanceRecordDto
import com.elnobex.parent.network.dto.AttendanceRequestDto
import com.elnobex.parent.network.dto.AttendanceResponseDto
import com.elnobex.parent.network.dto.BatchLessonRequestDto
import com.elnobex.parent.network.dto.BatchLessonResponseDto
import com.elnobex.parent.network.dto.BatchScoreRequestDto
import com.elnobex.parent.network.dto.BatchScoreResponseDto
import com.elnobex.parent.network.dto.ClassAssignRequestDto
import com.elnobex.parent.network.dto.ClassInfoDto
import com.elnobex.parent.network.dto.ClassInfoRequestDto
import com.elnobex.parent.network.dto.ClassStudentDto
import com.elnobex.parent.network.dto.CommentItemDto
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.network.dto.ConsultPreviewRequestDto
import com.elnobex.parent.network.dto.ConsultPreviewResponseDto
import com.elnobex.parent.network.dto.HomeworkItemDto
import com.elnobex.parent.network.dto.ImportResultDto
import com.elnobex.parent.network.dto.LessonPostDto
import com.elnobex.parent.network.dto.LessonPostRequestDto
import com.elnobex.parent.network.dto.LinkChildRequestDto
import com.elnobex.parent.network.dto.LoginIdChangeRequestDto
import com.elnobex.parent.network.dto.LoginRequestDto
import com.elnobex.parent.network.dto.LogoutRequestDto
import com.elnobex.parent.network.dto.ParentLinkDto
import com.elnobex.parent.network.dto.ParentReportPreviewRequestDto
import com.elnobex.parent.network.dto.ParentReportPreviewResponseDto
import com.elnobex.parent.network.dto.PasswordResetRequestDto
import com.elnobex.parent.network.dto.RiskStudentDto
import com.elnobex.parent.network.dto.ScoreRecordDto
import com.elnobex.parent.network.dto.ScoreRecordRequestDto
import com.elnobex.parent.network.dto.StudentBriefDto
import com.elnobex.parent.network.dto.StudentLessonPostDto
import com.elnobex.parent.network.dto.StudentMultiRequestDto
import com.elnobex.parent.network.dto.StudentMultiResponseDto
import com.elnobex.parent.network.dto.StudentProfileDto
import com.elnobex.parent.network.dto.StudentRecordDto
import com.elnobex.parent.network.dto.StudentRecordRequestDto
import com.elnobex.parent.network.dto.SubjectCompareDto
import com.elnobex.parent.network.dto.SubjectDetailDto
import com.elnobex.parent.network.dto.SubjectRecordRequestDto
import com.elnobex.parent.network.dto.SubjectRecordResponseDto
import com.elnobex.parent.network.dto.SubjectSummaryDto
import com.elnobex.parent.network.dto.TeacherClassDto
import com.elnobex.parent.network.dto.TeacherCreateRequestDto
import com.elnobex.parent.network.dto.TeacherDto
import com.elnobex.parent.network.dto.TeacherNoteLegacyRequestDto
import com.elnobex.parent.network.dto.TeacherNoteRequestDto
import com.elnobex.parent.network.dto.TeacherNoteWithReportRequestDto
import com.elnobex.parent.network.dto.TestScoreItemDto
import com.elnobex.parent.network.dto.UserAccountDto
import com.elnobex.parent.network.dto.UserCreateRequestDto
import com.elnobex.parent.network.dto.UserCreateResponseDto
import com.elnobex.parent.network.dto.WrongAnswerItemDto
import com.elnobex.parent.network.safeApiCall
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class ElnoBexRepository(internal val context: Context) {

    companion object {
        const val ATTACHMENT_DIR = "attachments"
    }

    /**
     * The single shared database instance; every DAO used below comes from it.
     */
    private val db: AppDatabase = AppDatabase.getInstance(context)
    private val tokenStore: TokenStore = NetworkModule.tokenStore(context)
    private val api: ElnoBexApi get() = NetworkModule.api(context)

    /**
     * Profile (userId) scope of the current session. Cleared on logout and on a server address
     * change, so that loads started under an earlier scope do not write or publish their results.
     */
    @Volatile
    var activeScope: String = ""

    private val moshi: Moshi = NetworkModule.moshi
    internal val stringListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java))
    /**
     * Moshi needs boxed Double and Integer types for the list elements, which is why
     * javaObjectType is used here and for the Int adapters.
     */
    internal val doubleListAdapter: JsonAdapter<List<Double>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType))
    internal val intListAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType))
    internal val intMapAdapter: JsonAdapter<Map<String, Int>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType))
    internal val compareListAdapter: JsonAdapter<List<SubjectCompareDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SubjectCompareDto::class.java))
    /**
     * The adapter is built on first use and then reused by every cachedOverview call.
     */
    private val overviewAdapter: JsonAdapter<StudentOverview> by lazy {
        Moshi.Builder().build().adapter(StudentOverview::class.java)
    }

    /**
     * Checks only that a session is stored, not whether its access token has expired.
     */
    fun isLoggedIn(): Boolean = tokenStore.current() != null

    fun currentSession(): TokenStore.Session? = tokenStore.current()

    /**
     * Logs in and persists the session on success.
     */
    suspend fun login(loginId: String, password: String): NetworkResult<LoginOutcome> {
        val api = NetworkModule.authApi(context)
        val result = safeApiCall { api.login(LoginRequestDto(loginId, password)) }
        return when (result) {
            is NetworkResult.Success -> {
                val data = result.data
                // expiresIn is scaled by 1000 to get milliseconds; for example, 3600 gives an
                // expiry one hour (3,600,000 ms) after now.
                val expiresAtMillis = System.currentTimeMillis() + data.expiresIn * 1000L
                tokenStore.save(
                    TokenStore.Session(
                        accessToken = data.accessToken,
                        refreshToken = data.refreshToken,
                        accessTokenExpiresAtEpochMs = expiresAtMillis,
                        userId = data.user.id,
                        userRole = data.user.role,
                        userName = data.user.name,
                        loginId = loginId,
                        // Server URL the session was created against.
                        baseUrlAtLogin = NetworkModule.currentBaseUrl() ?: ApiConfig.getBaseUrl(context),
                    )
                )
                // Only the user id, role and name go back to the caller; the tokens stay in
                // tokenStore.
                NetworkResult.Success(LoginOutcome(data.user.id, data.user.role, data.user.name))
            }
            is NetworkResult.ApiError -> result
            is NetworkResult.NetworkError -> result
        }
    }

    suspend fun logout() {
        // The session is read before tokenStore.clear(), so its refresh token is still there for
        // the revoke call.
        tokenStore.current()?.let {
            // Best-effort server-side revoke; the token is cleared locally regardless of its
            // outcome.
            try {
                // Any exception here, including a network failure, is swallowed so that local
                // cleanup always runs.
                NetworkModule.api(context).logout(LogoutRequestDto(it.refreshToken))
            } catch (e: Exception) {
            }
        }
        tokenStore.clear()
        db.clearAllCache()
        // Deletes cached attachment files; deleting a directory that does not exist does not
        // throw.
        File(context.cacheDir, ATTACHMENT_DIR).deleteRecursively()
        // Caches are cleared above; drop the scope so loads from the old session are discarded.
        activeScope = ""
    }

    /**
     * Changes the server address (base URL) at runtime. Persists the URL, clears the session and
     * the local cache (a login is not valid on another server), then rebuilds the network stack
     * for the new address.
     */
    suspend fun changeServerAddress(newUrl: String) {
        // The URL is saved before the session and cache are cleared, and the network stack is
        // rebuilt last. A load that captured scope "u1" before the switch then sees "" and
        // discards its result.
        ApiConfig.setBaseUrl(context, newUrl)
        tokenStore.clear()
        db.clearAllCache()
        // The old server's scope is gone; drop it so loads started before the switch are discarded.
        activeScope = ""
        NetworkModule.rebuild(context, newUrl)
    }

    /** Children used for the parent's child selector. */
    fun observeChildren(): Flow<List<ChildEntity>> = db.childDao().observeAll()

    suspend fun syncChildren(): NetworkResult<List<ChildEntity>> {
        // The scope must be captured before the fetch. If logout runs mid-fetch, "u1" is captured
        // but activeScope is "" afterwards, so nothing is written.
        val scope = activeScope
        val result = safeApiCall { NetworkModule.api(context).children() }
        if (result !is NetworkResult.Success) return result as NetworkResult.Error
        // Scope changed during the fetch: do not clear+insert local data.
        if (scope != activeScope) return NetworkResult.Success(emptyList())
        val entities = result.data.map { ChildEntity(it.id, it.name, it.school, it.grade) }
        // The table is cleared and then refilled, so children the server no longer returns
        // disappear from the selector.
        db.childDao().clearAll()
        db.childDao().insertAll(entities)
        return NetworkResult.Success(entities)
    }

    // ── Dashboard / Scores / Homework ──

    /** Cached dashboard summary for a student. */
    fun observeDashboard(studentId: String): Flow<DashboardCacheEntity?> =
        db.dashboardDao().observe(studentId)

    /**
     * The work runs inside withSyncMeta, keyed "dashboard:" plus the student id.
     */
    suspend fun syncDashboard(studentId: String): NetworkResult<Unit> = withSyncMeta("dashboard:$studentId") {
        val scope = activeScope
        val result = safeApiCall { NetworkModule.api(context).dashboard(studentId) }
        if (result !is NetworkResult.Success) {
            // A failure is passed through unchanged; only Success carries a dashboard payload.
            @Suppress("UNCHECKED_CAST")
            return@withSyncMeta result as NetworkResult<Unit>
        }
        // If the scope changed during the fetch, the upsert is skipped but the result is still
        // Success(Unit).
        if (scope == activeScope) {
            // Missing sample counts are stored as 0.
            result.data.let { d ->
                db.dashboardDao().upsert(
                    DashboardCacheEntity(
                        studentId = studentId,
                        recentAverageScore = d.recentAverageScore,
                        averageDelta = d.averageDelta,
                        attendanceRate = d.attendanceRate,
                        homeworkRate = d.homeworkRate,
                        sampleScores = d.sampleCounts?.scores ?: 0,
                        sampleHomework = d.sampleCounts?.homework ?: 0,
                        sampleAttendance = d.sampleCounts?.attendance ?: 0,
                    )
                )
            }
        }
        NetworkResult.Success(Unit)
    }

    /**
     * Cached subject summaries for a student.
     */
    fun observeSubjectSummaries(studentId: String): Flow<List<SubjectSummaryEntity>> =
        db.subjectDao().observeSummaries(studentId)

    /*
     * Keeps a student's subject data in the local database in step with the server and exposes it as
     * one stream. syncSubjects fetches summaries and replaces the stored rows. observeSubjectDetail
     * merges six database queries into one UI model. The two methods meet only through the database
     * tables.
     */
    /**
     * The key passed to withSyncMeta includes the student id, so a student "42" gives
     * "subjects:42".
     */
    suspend fun syncSubjects(studentId: String): NetworkResult<Unit> = withSyncMeta("subjects:$studentId") {
        // The scope is read before the network call so it can be compared once the call returns.
        val scope = activeScope
        val result = safeApiCall { api.subjects(studentId) }
        // Any non-success result is returned unchanged; only its type parameter is recast.
        if (result !is NetworkResult.Success) {
            @Suppress("UNCHECKED_CAST")
            return@withSyncMeta result as NetworkResult<Unit>
        }
        // Results fetched for a scope that is no longer active are not written.
        if (scope == activeScope) {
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
            subjectDetailUi(this, subject, first, second)
        }
    }

    /*
     * Downloads one student's per-subject data from the remote API and replaces the matching local
     * database rows with it. The subject detail fetch gates everything: if it fails, nothing is
     * written and its result is returned. The other four lists are fetched after it, and each replaces
     * its table only when its own call succeeded. Writes are skipped entirely if the active scope
     * changed while the requests were in flight.
     */
    /**
     * Fetches one subject's detail, homework, test scores, wrong answers and comments,
     * and stores them locally.
     */
    suspend fun syncSubjectDetail(studentId: String, subject: String): NetworkResult<Unit> = withSyncMeta("subjectDetail:$studentId:$subject") {
        // Captured before any request so that a scope change during the slow fetches can be
        // detected afterwards.
        val scopeAtStart = activeScope
        val api = NetworkModule.api(context)
        val detail = safeApiCall { api.subjectDetail(studentId, subject) }
        // Any non-success result is passed back as it is, and none of the four follow-up requests
        // are made.
        @Suppress("UNCHECKED_CAST")
        if (detail !is NetworkResult.Success) return@withSyncMeta detail as NetworkResult<Unit>

        // These four requests run one after another, and a failure in one does not stop the
        // others.
        val hw = safeApiCall { api.homework(studentId, subject) }
        val tests = safeApiCall { api.tests(studentId, subject) }
        val wrong = safeApiCall { api.wrongAnswers(studentId, subject) }
        val comments = safeApiCall { api.comments(studentId, subject) }

        // The active scope changed while fetching; drop the stale results.
        if (scopeAtStart != activeScope) return@withSyncMeta NetworkResult.Success(Unit)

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
                sampleHomework = dto.sampleCounts?.homework ?: 0,
                sampleAttendance = dto.sampleCounts?.attendance ?: 0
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

    /*
     * Keeps local Room tables as the data the screens observe and refreshes them from the ElnoBex API.
     * The observe methods return DAO flows, some mapped into UI models, and the sync methods fetch,
     * convert DTOs to entities and write them, so observers pick up new data through those flows. Each
     * sync runs inside withSyncMeta under a key built from the data kind and ids. It reads activeScope
     * before the request and compares it afterwards, and if the scope changed it drops the response.
     * An API failure comes back as NetworkResult.Error and leaves local rows untouched.
     */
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
            when (val result = safeApiCall { api.scores(studentId) }) {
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
        return SubjectScoreComparisonFlow(db.subjectDao().observeSummaries(studentId))
    }

    fun observePeriodReport(studentId: String, periodType: String): Flow<PeriodReportUi?> {
        return PeriodReportUiFlow(db.periodReportDao().observe(studentId, periodType), this)
    }

    suspend fun syncPeriodReport(studentId: String, periodType: String): NetworkResult<Unit> {
        // The key includes both periodType and studentId, so each period of each student is
        // tracked under its own key.
        return withSyncMeta("period:$periodType:$studentId") {
            val scope = activeScope
            when (val result = safeApiCall { fetchPeriodReport(this, periodType, studentId) }) {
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
                        sampleScores = report.sampleCounts?.scores ?: 0,
                        sampleHomework = report.sampleCounts?.homework ?: 0,
                        sampleAttendance = report.sampleCounts?.attendance ?: 0,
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

    /*
     * Syncs a student's consult note from the API into the Room cache and records per-key sync status
     * beside it. syncConsultNotes captures activeScope, calls the API through safeApiCall, and writes
     * or clears the cached note only if the scope is unchanged. It then updates the SyncMetaEntity row
     * for key "consult:<studentId>", which observers read through observeSyncMeta. withSyncMeta wraps
     * any Unit-returning call with the same status bookkeeping, while the teacher-side student and
     * subject lookups go straight to the network and are never cached.
     */
    /*
     * Orchestrates Room + the network layer.
     */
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
                            noteId = n.teacherNote.id,
                            subject = n.teacherNote.subject,
                            understanding = n.teacherNote.understanding ?: "",
                            weakness = n.teacherNote.weakness ?: "",
                            homework = n.teacherNote.homework ?: "",
                            attitude = n.teacherNote.attitude ?: "",
                            nextPlan = n.teacherNote.nextPlan ?: "",
                            noteDate = n.teacherNote.date,
                            noteCreatedAt = n.teacherNote.createdAt,
                            reportTitle = n.parentReport.title ?: "",
                            reportSummary = n.parentReport.summary ?: "",
                            reportDetail = n.parentReport.detail ?: "",
                            reportDirection = n.parentReport.direction ?: "",
                            reportPlanJson = stringListAdapter.toJson(n.parentReport.plan),
                            reportGeneratedAt = n.parentReport.generatedAt,
                            reportGenerationMethod = n.parentReport.generationMethod,
                            reportFeedback = n.parentReport.feedback?.takeIf { it.isNotBlank() },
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

    /*
     * Wraps the backend endpoints for a student's subject data, consultation notes, at-risk list and
     * score submission in suspend functions to be awaited from a coroutine.
     * Its calls do not depend on one another and may run in any order.
     */
    // Each call goes through safeApiCall, so failures come back as a NetworkResult instead of throwing.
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

    /*
     * Forwards each teacher-side request (subject records, attendance, consultation notes, report and
     * consult previews, class lists and batch lessons) to the network API and returns the outcome as a
     * NetworkResult instead of the raw DTO. Every method is a suspend function that calls
     * NetworkModule.api(context), invokes one endpoint with its arguments unchanged, and runs that
     * call inside safeApiCall. The methods share only the Context, so they are independent of one
     * another and need no particular call order.
     */
    // Callers must invoke these methods from a coroutine because each one suspends until
    // safeApiCall completes.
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

    /*
     * Wraps the app's remote API calls and its local student-overview cache behind suspend functions.
     * Every network call runs inside safeApiCall, using the API that NetworkModule builds from the
     * stored context, so each outcome comes back as a NetworkResult. Uploads are first packed into a
     * multipart part, and downloads run on the IO dispatcher. Cached overviews are stored as JSON rows
     * in the database and decoded with a Moshi adapter that is built once.
     */
    suspend fun uploadTeacherFile(
        fileName: String,
        contentType: String?,
        bytes: ByteArray
    ): NetworkResult<AttachmentDto> {
        // A null content type falls back to application/octet-stream; if the given string can't be
        // parsed as a media type, the body is sent with no media type.
        val body = bytes.toRequestBody((contentType ?: "application/octet-stream").toMediaTypeOrNull())
        // The server receives the bytes under the form field "file", labelled with the caller's
        // file name.
        val part = MultipartBody.Part.createFormData("file", fileName, body)
        return safeApiCall { NetworkModule.api(context).uploadTeacherFile(part) }
    }

    /**
     * Passing a null status forwards null to lessonPosts instead of filtering here.
     */
    suspend fun fetchLessonPosts(status: String? = null): NetworkResult<List<LessonPostDto>> =
        safeApiCall { NetworkModule.api(context).lessonPosts(status) }

    suspend fun createLessonPost(classId: String, body: LessonPostRequestDto): NetworkResult<LessonPostDto> =
        safeApiCall { NetworkModule.api(context).createLessonPost(classId, body) }

    suspend fun updateLessonPost(
        postId: String,
        body: LessonPostRequestDto
    ): NetworkResult<LessonPostDto> =
        safeApiCall { NetworkModule.api(context).updateLessonPost(postId, body) }

    suspend fun deleteLessonPost(postId: String): NetworkResult<Unit> =
        safeApiCall { NetworkModule.api(context).deleteLessonPost(postId) }

    suspend fun fetchStudentLessonPosts(
        studentId: String,
        subject: String
    ): NetworkResult<List<StudentLessonPostDto>> =
        safeApiCall { NetworkModule.api(context).studentLessonPosts(studentId, subject) }

    suspend fun fetchAiBriefing(
        studentId: String,
        scope: String? = null,
        audience: String? = null
    ): NetworkResult<AiBriefingResponseDto> =
        safeApiCall<AiBriefingResponseDto> { NetworkModule.api(context).aiBriefing(studentId, scope, audience) }

    /**
     * The helper receives the context and runs on the IO dispatcher, so file writing stays off
     * the caller's thread.
     */
    suspend fun downloadAttachment(file: AttachmentDto): NetworkResult<File> =
        withContext(Dispatchers.IO) { downloadAttachment(file, context) }

    // Returns null when nothing is cached for the student or the cached JSON can't be parsed.
    suspend fun cachedOverview(studentId: String): StudentOverview? = withContext(Dispatchers.IO) {
        // The database read and the JSON parse both run on the IO dispatcher; a row whose JSON is
        // the literal null also yields null.
        db.overviewCacheDao().get(studentId)?.let { row ->
            runCatching { overviewAdapter.fromJson(row.json) }.getOrNull()
        }
    }

    /**
     * Seven requests start at once, and coroutineScope returns only after every child finishes.
     * Only a failed dashboard call fails the whole result; any other failed call becomes null or
     * an empty list.
     */
    suspend fun loadStudentOverview(studentId: String): NetworkResult<StudentOverview> = coroutineScope {
        val api = NetworkModule.api(context)
        val scope = activeScope
        val dashboardJob = async { safeApiCall { api.dashboard(studentId) } }
        val subjectsJob = async { safeApiCall { api.subjects(studentId) } }
        val weeklyJob = async { safeApiCall { api.weeklyReport(studentId) } }
        val monthlyJob = async { safeApiCall { api.monthlyReport(studentId) } }
        val scoresJob = async { safeApiCall { api.scores(studentId) } }
        val consultJob = async { safeApiCall { api.consultNotes(studentId) } }
        val historyJob = async { safeApiCall { api.consultHistory(studentId) } }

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
        // One bundle load runs per subject, all in parallel. A failed part is null or empty.
        // The jobs are awaited in list order, so the bundles keep the order of
        // subjectList.
        val bundles = subjectList.map { subject ->
            async { loadSubjectBundle(subject, api, studentId) }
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
            weekly = weekly,
            monthly = monthly,
            scores = scores,
            consult = consult,
            consultHistory = history,
            bundles = bundles,
            loadedAtEpochMs = System.currentTimeMillis(),
        )
        // Only cache when the active scope did not change while loading.
        if (scope == activeScope) {
            // The write runs on the IO dispatcher, and the method still returns Success even if no
            // caching happens.
            withContext(Dispatchers.IO) { saveStudentOverview(db.overviewCacheDao(), overviewAdapter, studentId, overview) }
        }
        NetworkResult.Success(overview)
    }

    /**
     * Makes a single request, with no caching.
     */
    suspend fun fetchStudentScores(studentId: String): NetworkResult<List<ScoreRecordDto>> =
        safeApiCall { NetworkModule.api(context).scores(studentId) }

    /*
     * Wraps single network API calls, each made through NetworkModule.api(context) inside safeApiCall,
     * so callers get back a NetworkResult rather than a raw response. Most methods pass that result
     * straight through. Only the self-profile sync also writes to the local database, replacing the
     * stored children when the request succeeds and activeScope has not changed meanwhile. The student
     * import first turns raw file bytes into a multipart part before making its call.
     */
    // Repository calls that load and change student, teacher and score data
    // through the network API, and the helper that refreshes the local child record.
    suspend fun fetchStudentSubjectRecords(
        studentId: String,
        subject: String,
    ): NetworkResult<List<SubjectRecordResponseDto>> = safeApiCall {
        NetworkModule.api(context).studentSubjectRecords(studentId, subject)
    }
    suspend fun submitBatchScores(
        body: BatchScoreRequestDto,
    ): NetworkResult<BatchScoreResponseDto> = safeApiCall {
        NetworkModule.api(context).submitBatchScores(body)
    }
    suspend fun syncSelfAsStudent(): NetworkResult<List<ChildEntity>> {
        // The snapshot is taken before the suspending request, so the later comparison shows
        // whether the scope moved while the call was in flight.
        val scope = activeScope
        return when (val result = safeApiCall { NetworkModule.api(context).myStudentProfile() }) {
            is NetworkResult.Success -> {
                // The scope changed while the request ran; its result no longer applies.
                if (scope != activeScope) return NetworkResult.Success(emptyList())
                val dto = result.data
                val entity = ChildEntity(
                    id = dto.id,
                    name = dto.name,
                    school = dto.school,
                    grade = dto.grade,
                )
                // Clearing first means the table ends with exactly the one profile row. For
                // example, two stored children become one.
                db.childDao().clearAll()
                db.childDao().insertAll(listOf(entity))
                NetworkResult.Success(listOf(entity))
            }
            is NetworkResult.ApiError -> result
            is NetworkResult.NetworkError -> result
        }
    }
    suspend fun fetchAdminStudents(): NetworkResult<List<StudentRecordDto>> = safeApiCall {
        NetworkModule.api(context).adminStudents()
    }

    suspend fun addAdminStudent(body: StudentRecordRequestDto): NetworkResult<StudentRecordDto> = safeApiCall {
        NetworkModule.api(context).adminAddStudent(body)
    }

    suspend fun deleteAdminStudent(studentRecordId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminDeleteStudent(studentRecordId)
    }

    /**
     * The bytes are sent as application/octet-stream under form field "file", with fileName as the
     * upload's filename. Their content is not checked here.
     */
    suspend fun importAdminStudents(fileName: String, bytes: ByteArray): NetworkResult<ImportResultDto> {
        val mediaType = "application/octet-stream".toMediaType()
        val body = bytes.toRequestBody(mediaType)
        val part = MultipartBody.Part.createFormData(
            name = "file",
            filename = fileName,
            body = body,
        )
        return safeApiCall {
            NetworkModule.api(context).adminImportStudents(part)
        }
    }

    suspend fun fetchAdminTeachers(): NetworkResult<List<TeacherDto>> = safeApiCall {
        NetworkModule.api(context).adminTeachers()
    }

    suspend fun addAdminTeacher(body: TeacherCreateRequestDto): NetworkResult<TeacherDto> = safeApiCall {
        NetworkModule.api(context).adminAddTeacher(body)
    }

    /*
     * Each suspend method gets the API client from NetworkModule using the stored Context, makes one
     * endpoint call, and passes that call to safeApiCall, which returns a NetworkResult instead of the
     * raw response.
     * Calls may run in any order and do not depend on each other. A few methods first wrap plain
     * string arguments in request DTOs.
     */
    /*
     * Admin operations for teachers, classes, risk students and user accounts,
     * each run as a network call through the shared API client.
     */
    /**
     * A Unit result means the caller only learns whether the delete succeeded; no data comes back.
     */
    suspend fun deleteAdminTeacher(teacherId: String): NetworkResult<Unit> {
        return safeApiCall { NetworkModule.api(context).adminDeleteTeacher(teacherId) }
    }

    // 관리자 API 목록
    suspend fun fetchAdminClasses(): NetworkResult<List<ClassInfoDto>> {
        return safeApiCall { NetworkModule.api(context).adminClasses() }
    }

    /**
     * The result is the ClassInfoDto the server returns, not the request body passed in.
     */
    suspend fun addAdminClass(body: ClassInfoRequestDto): NetworkResult<ClassInfoDto> {
        return safeApiCall { NetworkModule.api(context).adminAddClass(body) }
    }

    /**
     * riskStudents is the only endpoint here whose name has no admin prefix.
     */
    suspend fun fetchAllRiskStudents(): NetworkResult<List<RiskStudentDto>> {
        return safeApiCall { NetworkModule.api(context).riskStudents() }
    }

    suspend fun deleteAdminClass(classId: String): NetworkResult<Unit> {
        return safeApiCall { NetworkModule.api(context).adminDeleteClass(classId) }
    }

    suspend fun fetchAdminUsers(): NetworkResult<List<UserAccountDto>> {
        return safeApiCall { NetworkModule.api(context).adminUsers() }
    }

    suspend fun createAdminUser(body: UserCreateRequestDto): NetworkResult<UserCreateResponseDto> {
        return safeApiCall { NetworkModule.api(context).adminCreateUser(body) }
    }

    /**
     * userId picks the account, and the new password goes inside PasswordResetRequestDto rather
     * than as a separate argument.
     */
    suspend fun resetUserPassword(userId: String, newPassword: String): NetworkResult<Unit> {
        return safeApiCall {
            NetworkModule.api(context).adminResetPassword(
                userId,
                PasswordResetRequestDto(newPassword),
            )
        }
    }

    suspend fun deactivateUser(userId: String): NetworkResult<Unit> {
        return safeApiCall { NetworkModule.api(context).adminDeactivateUser(userId) }
    }

    /**
     * Unlike the other user actions, this one returns a UserAccountDto, so the caller can update
     * its copy of the account from the result.
     */
    suspend fun changeLoginId(userId: String, loginId: String): NetworkResult<UserAccountDto> {
        return safeApiCall {
            NetworkModule.api(context).adminChangeLoginId(
                userId,
                LoginIdChangeRequestDto(loginId),
            )
        }
    }

    /**
     * This is the counterpart of deactivateUser: both take a userId and return Unit.
     */
    suspend fun activateUser(userId: String): NetworkResult<Unit> {
        // The endpoint takes a body; an empty one is sent
        return safeApiCall { NetworkModule.api(context).adminActivateUser(userId, emptyMap()) }
    }

    /*
     * Each method resolves the API through NetworkModule.api(context) at call time and wraps the
     * request in safeApiCall, so callers get back a NetworkResult rather than a raw response.
     */
    /**
     * The result is Unit on success, so callers only learn whether the permanent deletion went
     * through.
     */
    suspend fun deleteUserPermanently(userId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminDeleteUserPermanently(userId)
    }

    /**
     * Sends the whole StudentMultiRequestDto in a single call and returns the server's
     * StudentMultiResponseDto unchanged.
     */
    suspend fun addAdminStudentMulti(body: StudentMultiRequestDto): NetworkResult<StudentMultiResponseDto> = safeApiCall {
        NetworkModule.api(context).adminAddStudentMulti(body)
    }

    suspend fun fetchStudentProfiles(): NetworkResult<List<StudentProfileDto>> = safeApiCall {
        NetworkModule.api(context).adminStudentProfiles()
    }

    suspend fun deleteStudentProfile(studentId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminDeleteStudentProfile(studentId)
    }

    suspend fun fetchParentLinks(): NetworkResult<List<ParentLinkDto>> = safeApiCall {
        NetworkModule.api(context).adminParentLinks()
    }

    // A null teacherId is sent as an explicit JSON null to clear the class teacher.
    suspend fun updateClassTeacher(classId: String, teacherId: String?): NetworkResult<ClassInfoDto> {
        // JSONObject.put with a Kotlin null would remove the key entirely, so JSONObject.NULL is
        // needed to keep "teacherId" in the payload.
        val json = JSONObject().put("teacherId", teacherId ?: JSONObject.NULL).toString()
        // The body is built by hand as a raw RequestBody, so exactly this JSON text is sent; for
        // example, a null teacherId yields {"teacherId":null}.
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        return safeApiCall { NetworkModule.api(context).adminUpdateClass(classId, body) }
    }

    suspend fun unassignClass(classId: String, studentId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminUnassignClass(classId, studentId)
    }

    /**
     * Unlike unassignClass, the student id is sent in a ClassAssignRequestDto body rather than
     * passed as its own argument.
     */
    suspend fun assignClass(classId: String, studentId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminAssignClass(classId, ClassAssignRequestDto(studentId))
    }

    suspend fun fetchParentChildren(parentId: String): NetworkResult<List<StudentBriefDto>> = safeApiCall {
        NetworkModule.api(context).adminParentChildren(parentId)
    }

    /**
     * Linking puts the student id in a LinkChildRequestDto, while unlinkParentChild passes both
     * ids directly.
     */
    suspend fun linkParentChild(parentId: String, studentId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminLinkChild(parentId, LinkChildRequestDto(studentId))
    }

    suspend fun unlinkParentChild(parentId: String, studentId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminUnlinkChild(parentId, studentId)
    }

    /*
     * Declares a repository class together with the result and UI model types it exposes: a sealed
     * outcome for consult syncing, plus immutable snapshots for a period report and a subject detail.
     */
    /**
     * Sealed, so a when over a result must cover all three cases and needs no else branch.
     */
    sealed class ConsultSyncResult {
        /**
         * Singleton objects, so callers can match them with is or compare by identity.
         */
        object Synced : ConsultSyncResult()
        object NotRegisteredYet : ConsultSyncResult()
        /**
         * As a data class, two failures are equal exactly when their message texts match.
         */
        data class Failed(val message: String) : ConsultSyncResult()
    }

    /** 구간 성장 리포트 */
    data class PeriodReportUi(
        val averageScore: Double,
        val averageDelta: Double,
        val attendanceRate: Int,
        val homeworkRate: Int,
        val capabilityRadar: Map<String, Int>,
        val subjectCompare: List<SubjectCompareDto>,
        val trend: List<Double>,
        val trendDates: List<String>,
        val aiBriefing: String?,
        val periodStart: String?,
        val periodEnd: String?,
        val unavailableCapabilities: List<String>,
    )

    /** 과목 상세 */
    data class SubjectDetailUi(
        val subject: String,
        val attendanceRate: Int,
        val homeworkDone: Int,
        val homeworkTotal: Int,
        val nextPlan: String,
        val previewText: String,
        val testScores: List<Int>,
        val lessons: List<String>,
        val homeworkItems: List<HomeworkItemEntity>,
        val wrongAnswers: List<WrongAnswerEntity>,
        val comments: List<CommentEntity>,
        val testScoreItems: List<TestScoreItemEntity>,
        val sampleScores: Int,
        val sampleHomework: Int,
        val sampleAttendance: Int,
    )
}

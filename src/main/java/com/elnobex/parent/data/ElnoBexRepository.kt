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
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.elnobex.parent.config.ApiConfig
import com.elnobex.parent.data.entity.ChildEntity
import com.elnobex.parent.data.entity.DashboardCacheEntity
import com.elnobex.parent.data.entity.SubjectSummaryEntity
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.TokenStore
import com.elnobex.parent.network.dto.LoginRequestDto
import com.elnobex.parent.network.dto.LogoutRequestDto
import com.elnobex.parent.network.dto.StudentOverviewDto
import com.elnobex.parent.network.dto.SubjectCompareDto
import com.elnobex.parent.network.safeApiCall
import kotlinx.coroutines.flow.Flow
import java.io.File

class ElnoBexRepository(private val context: Context) {

    companion object {
        const val ATTACHMENT_DIR = "attachments"
    }

    /**
     * The single shared database instance; every DAO used below comes from it.
     */
    private val db: AppDatabase = AppDatabase.getInstance(context)
    private val tokenStore: TokenStore = NetworkModule.tokenStore(context)

    /**
     * Profile (userId) scope of the current session. Cleared on logout and on a server address
     * change, so that loads started under an earlier scope do not write or publish their results.
     */
    @Volatile
    var activeScope: String = ""

    private val moshi: Moshi = NetworkModule.moshi
    private val stringListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java))
    /**
     * Moshi needs boxed Double and Integer types for the list elements, which is why
     * javaObjectType is used here and for the Int adapters.
     */
    private val doubleListAdapter: JsonAdapter<List<Double>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType))
    private val intListAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType))
    private val intMapAdapter: JsonAdapter<Map<String, Int>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType))
    private val compareListAdapter: JsonAdapter<List<SubjectCompareDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SubjectCompareDto::class.java))
    private val overviewAdapter: JsonAdapter<StudentOverviewDto> by lazy {
        NetworkModule.moshi.adapter(StudentOverviewDto::class.java)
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
                        accessTokenExpiresAtMillis = expiresAtMillis,
                        userId = data.user.id,
                        role = data.user.role,
                        displayName = data.user.name,
                        loginId = loginId,
                        // Server URL the session was created against.
                        baseUrl = NetworkModule.currentBaseUrl() ?: ApiConfig.getBaseUrl(context),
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
        if (result !is NetworkResult.Success) return result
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
                        scoreSamples = d.sampleCounts?.scores ?: 0,
                        homeworkSamples = d.sampleCounts?.homework ?: 0,
                        attendanceSamples = d.sampleCounts?.attendance ?: 0,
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

}

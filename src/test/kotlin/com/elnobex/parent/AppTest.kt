/*
 * Base for Robolectric UI tests: before each test it resets app-wide singletons, starts an
 * ElnoBexStub server and points ApiConfig at it. After each test it closes the activity and stops
 * the server. Subclasses call launch or login, then drive the UI with waitText, click and input,
 * which rely on until to pump the main looper. Subclasses can seed data over HTTP with api, which
 * logs in as the admin account and caches the token for the rest of the test.
 */
package com.elnobex.parent

import android.content.Context
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.elnobex.parent.config.ApiConfig
import com.elnobex.parent.data.AppDatabase
import com.elnobex.parent.network.NetworkModule
import com.elnobex.stubs.AndroidKeyStoreStub
import com.elnobex.stubs.ElnoBexStub
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Base of the job tests: a fresh replacement server per test (stubs/), the keystore stand-in, a clean app,
 * and MainActivity launched against the server's address.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * The rule is empty, so no activity exists until launch creates one through ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    lateinit var server: ElnoBexStub
    var scenario: ActivityScenario<MainActivity>? = null
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Subclasses override this to seed other accounts; api logs in as admin/admin1234, so that
     * entry has to stay.
     */
    open val accounts = listOf("admin:admin1234:ADMIN:원장")

    @Before
    fun startServer() {
        AndroidKeyStoreStub.install()
        // The app keeps these singletons for the process; each test gets a new app, so they start over.
        for (name in listOf("tokenStoreInstance", "authApiInstance", "apiInstance", "cachedBaseUrl")) {
            NetworkModule::class.java.getDeclaredField(name).apply { isAccessible = true }.set(NetworkModule, null)
        }
        // A static field is set on a null target, unlike the NetworkModule fields, which are set
        // on the object instance.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // androidx keeps the first test's Application in this static factory; view models would get it.
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        server = ElnoBexStub.start(0, accounts)
        // The base URL is stored before any launch, so the app's first network client targets this
        // test's server.
        ApiConfig.setBaseUrl(context, server.baseUrl)
    }

    @After
    fun stopServer() {
        // The activity is closed before the server stops, so the app is not left calling a dead
        // server during teardown.
        scenario?.close()
        server.stop()
    }

    fun launch() {
        // Any earlier activity is closed first, so only one scenario is live at a time.
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /** Launches the app and logs in through the login screen. */
    fun login(loginId: String, password: String) {
        launch()
        waitText("로그인하여 시작하기")
        // This assumes the login screen's first two text fields are the login ID and the password,
        // in that order.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(loginId)
        fields[1].performTextInput(password)
        click("로그인하여 시작하기")
    }

    /** Waits for cond, running meanwhile what other threads posted to the main looper (view-model coroutines resume there). */
    fun until(timeoutMs: Long = 30_000, cond: () -> Boolean) = compose.waitUntil(timeoutMs) {
        // Idling the main looper on each poll lets posted coroutine continuations run; without it
        // the condition could never become true.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        cond()
    }

    fun waitText(text: String, substring: Boolean = false, timeoutMs: Long = 30_000): SemanticsNodeInteraction {
        until(timeoutMs) {
            compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
        }
        // When several nodes match, the first one is returned.
        return compose.onAllNodesWithText(text, substring)[0]
    }

    fun click(text: String, substring: Boolean = false) {
        val node = waitText(text, substring)
        // Failures are ignored, so a node outside a scrollable container is clicked as it is.
        runCatching { node.performScrollTo() } // only inside a scrolling container
        node.performClick()
    }

    fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    fun input(label: String, value: String) {
        // This matches the first text field whose text contains the label, so a label that is a
        // substring of another can pick the wrong field.
        compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0].performTextInput(value)
    }

    // Seeding through the server's own endpoints, as the admin screens would.
    private val http = OkHttpClient()
    private var adminToken: String? = null

    fun api(method: String, path: String, body: Any? = null, token: String? = null): Any? {
        // An explicit token wins; otherwise the admin token is fetched on first use and reused for
        // the rest of this test instance.
        val auth = token ?: adminToken ?: loginToken("admin", "admin1234").also { adminToken = it }
        val json = "application/json; charset=utf-8".toMediaType()
        val request = Request.Builder().url(server.baseUrl + path).header("Authorization", "Bearer $auth")
            .method(method, body?.toString()?.toRequestBody(json) ?: if (method == "GET" || method == "DELETE") null else "{}".toRequestBody(json))
            .build()
        http.newCall(request).execute().use { response ->
            val text = response.body!!.string()
            check(response.isSuccessful) { "$method $path -> ${response.code} $text" }
            // A blank response becomes null, text starting with '[' is parsed as a JSONArray, and
            // anything else as a JSONObject.
            return when {
                text.isBlank() -> null
                text.trimStart().startsWith("[") -> JSONArray(text)
                else -> JSONObject(text)
            }
        }
    }

    fun loginToken(loginId: String, password: String): String {
        val body = JSONObject().put("loginId", loginId).put("password", password).toString()
        val request = Request.Builder().url(server.baseUrl + "api/v1/auth/login")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        http.newCall(request).execute().use { return JSONObject(it.body!!.string()).getString("accessToken") }
    }

    /**
     * This builds a JSONObject from pairs, and a later duplicate key overwrites an earlier one.
     */
    fun obj(vararg pairs: Pair<String, Any?>) = JSONObject().apply { pairs.forEach { (k, v) -> put(k, v) } }
}

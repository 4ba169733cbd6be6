/*
 * Puts a MockWebServer proxy between the app and the test server. The proxy gives canned answers
 * to ai-briefing calls the test chooses and forwards every other request, so the app sees real
 * data except for the briefing. proxyWith must run before login, because it points the app's base
 * URL at the proxy, and the proxy is shut down after each test.
 */
package com.elnobex.parent.family

import com.elnobex.parent.config.ApiConfig
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Test

class AiBriefingTest : FamilyTest() {
    private val proxy = MockWebServer()

    /** Puts a server in front of the stub that answers ai-briefing calls itself where [answer] gives a body. */
    private fun proxyWith(answer: (String) -> MockResponse?) {
        val http = OkHttpClient()
        proxy.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                // When answer returns null, the request is forwarded like any other.
                if ("/ai-briefing" in path) answer(path)?.let { return it }
                // GET and DELETE are forwarded without a body; OkHttp refuses a body on a GET.
                val body = request.body.readByteArray().takeIf { request.method != "GET" && request.method != "DELETE" }
                // The path starts with a slash, so the trailing slash of the base URL is trimmed.
                // Only the Authorization and Content-Type headers are copied.
                val forward = Request.Builder().url(server.baseUrl.trimEnd('/') + path)
                    .headers(request.headers.filter { it.first in setOf("Authorization", "Content-Type") }.toMap().toHeaders())
                    .method(request.method!!, body?.toRequestBody()).build()
                // The call runs synchronously on the dispatcher's thread, and its status, content
                // type (json if none is given) and body are copied into the mock response.
                http.newCall(forward).execute().use { r ->
                    return MockResponse().setResponseCode(r.code).setHeader("Content-Type", r.header("Content-Type") ?: "application/json")
                        .setBody(okio.Buffer().write(r.body!!.bytes()))
                }
            }
        }
        proxy.start()
        ApiConfig.setBaseUrl(context, proxy.url("/").toString())
    }

    @After
    fun stopProxy() = proxy.shutdown()

    private fun json(status: Int, body: String) = MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(body)

    /** The home briefing is polled while GENERATING until READY; a server without the briefing API gets the rule-based text. */
    @Test
    fun briefingPollsUntilReadyAndFallsBackWithoutApi() {
        seed()
        score("단원평가1", 85)
        // Counts home briefing calls only, so the first one can be told apart from the polls that
        // follow.
        var homeCalls = 0
        // The first home call gets GENERATING, and later polls fall through to the real server.
        // The weekly scope gets a 404, which is how a server without the API answers, so the
        // report tab falls back to the rule-based text.
        proxyWith { path ->
            when {
                "scope=WEEKLY" in path -> json(404, """{"error":{"code":"NOT_FOUND","message":"API를 찾을 수 없습니다: GET $path"}}""")
                "scope=" !in path && homeCalls++ == 0 -> json(200, """{"status":"GENERATING","retryAfterSeconds":3}""")
                else -> null
            }
        }
        login("stu", PW)
        waitText("AI 종합 학습 브리핑")
        waitText("AI 학습진단 · 기록 축적 단계")
        click("주간·월간 리포트")
        waitText("AI 브리핑을 불러오지 못해 기록 기반 요약을 보여드립니다.")
        // The average comes from the single score of 85 seeded above.
        waitText("평균 점수는 85점입니다.", substring = true)
    }
}

// Checks of the replacement server for what the app's screens can't show: token expiry/refresh/logout, error bodies.
package com.elnobex.stubs

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StubServerTest {
    private val server = ElnoBexStub.start(0, listOf("admin:pw1:ADMIN:원장", "guest:pw2:GUEST"), accessTokenTtlSeconds = 1)
    private val http = HttpClient.newHttpClient()

    @After fun stop() = server.stop()

    private fun call(method: String, path: String, body: String? = null, token: String? = null): Pair<Int, Map<String, Any?>> {
        val req = HttpRequest.newBuilder(URI(server.baseUrl + "prefix/" + path)).header("Content-Type", "application/json")
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
        token?.let { req.header("Authorization", "Bearer $it") }
        val res = http.send(req.build(), HttpResponse.BodyHandlers.ofString())
        @Suppress("UNCHECKED_CAST")
        return res.statusCode() to (res.body().takeIf { it.isNotEmpty() }?.let { JsonIo.parse(it) as? Map<String, Any?> } ?: emptyMap())
    }
    private fun message(r: Pair<Int, Map<String, Any?>>) = (r.second["error"] as Map<*, *>)["message"] as String
    private fun login(id: String, pw: String) = call("POST", "api/v1/auth/login", """{"loginId":"$id","password":"$pw"}""").second

    @Test fun expiredAccessTokenGets401AndRefreshGivesANewOne() {
        val session = login("admin", "pw1")
        assertEquals(200, call("GET", "api/v1/admin/users", token = session["accessToken"] as String).first)
        Thread.sleep(1100)
        assertEquals(401, call("GET", "api/v1/admin/users", token = session["accessToken"] as String).first)
        val refreshed = call("POST", "api/v1/auth/refresh", """{"refreshToken":"${session["refreshToken"]}"}""")
        assertEquals(200, refreshed.first)
        assertEquals(200, call("GET", "api/v1/admin/users", token = refreshed.second["accessToken"] as String).first)
    }

    @Test fun logoutRevokesTheRefreshToken() {
        val session = login("admin", "pw1")
        val refresh = """{"refreshToken":"${session["refreshToken"]}"}"""
        assertEquals(204, call("POST", "api/v1/auth/logout", refresh, session["accessToken"] as String).first)
        assertEquals(401, call("POST", "api/v1/auth/refresh", refresh).first)
    }

    @Test fun errorBodies() {
        assertEquals(401, call("POST", "api/v1/auth/login", """{"loginId":"admin","password":"no"}""").first)
        assertEquals("GUEST", (login("guest", "pw2")["user"] as Map<*, *>)["role"])
        val token = login("admin", "pw1")["accessToken"] as String
        val unknown = call("GET", "api/v1/nothing/here", token = token)
        assertEquals(404, unknown.first); assertTrue(message(unknown).contains("API를 찾을 수 없습니다"))
        val missing = call("GET", "api/v1/students/s999/dashboard", token = token)
        assertEquals(404, missing.first); assertFalse(message(missing).contains("API를 찾을 수 없습니다"))
        assertEquals(403, call("GET", "api/v1/teachers/me/classes", token = token).first)
        assertEquals(200, call("GET", "health").first)
    }
}

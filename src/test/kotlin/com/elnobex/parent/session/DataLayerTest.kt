package com.elnobex.parent.session

import com.elnobex.parent.AppTest
import com.elnobex.parent.config.ApiConfig
import com.elnobex.parent.data.ElnoBexRepository
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.SessionManager
import com.elnobex.parent.network.TokenStore
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Data and network layer: token store, repository sync and scope, base-URL rules, token refresh. */
class DataLayerTest : AppTest() {
    private val store get() = NetworkModule.tokenStore(context)
    private val session = TokenStore.Session("a1", "r1", 1L, "u9", "PARENT", "엄마", "mom", "https://other.example/")

    @Test
    fun tokenStoreKeepsSessionEncryptedAndClearsIt() {
        TokenStore(context).save(session)
        TokenStore(context).updateAccessToken("a2", 2L)
        assertEquals(session.copy(accessToken = "a2", accessTokenExpiresAtEpochMs = 2L), TokenStore(context).current())
        assertFalse(context.getSharedPreferences("elnobex_secure_tokens", 0).all.toString().contains("mom"))
        TokenStore(context).clear()
        assertNull(TokenStore(context).current())
    }

    @Test
    fun syncWritesRoomRowsAndDropsResponseAfterScopeChange() = runBlocking {
        val arrived = CountDownLatch(1)
        val release = CountDownLatch(1)
        val fake = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        fake.createContext("/") { ex ->
            if ("s2" in ex.requestURI.path) { arrived.countDown(); release.await() }
            val (code, body) = if ("s3" in ex.requestURI.path) 500 to """{"error":{"code":"X","message":"고장"}}"""
            else 200 to """{"recentAverageScore":81.5,"averageDelta":2.0,"attendanceRate":90,"homeworkRate":75}"""
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.write(bytes)
            ex.close()
        }
        fake.executor = Executors.newCachedThreadPool()
        fake.start()
        ApiConfig.setBaseUrl(context, "http://127.0.0.1:${fake.address.port}/")
        val repo = ElnoBexRepository(context).apply { activeScope = "mom|u1" }

        assertTrue(repo.syncDashboard("s1") is NetworkResult.Success)
        assertEquals(90, repo.observeDashboard("s1").first()!!.attendanceRate)
        assertNotNull(repo.observeSyncMeta("dashboard:s1").first()!!.lastSuccessAtEpochMs)
        assertTrue(repo.syncDashboard("s3") is NetworkResult.ApiError)
        assertEquals("고장", repo.observeSyncMeta("dashboard:s3").first()!!.lastErrorMessage)

        val late = async(Dispatchers.IO) { repo.syncDashboard("s2") }
        arrived.await()
        repo.activeScope = "dad|u2" // another account took over while the call was out
        release.countDown()
        assertTrue(late.await() is NetworkResult.Success)
        assertNull(repo.observeDashboard("s2").first())
        fake.stop(0)
    }

    @Test
    fun legacyAddressMigratesAndStoredSessionFollowsServer() {
        context.getSharedPreferences("elnobex_api_config", 0).edit().putString("api_base_url", "https://legacy-a.example/").commit()
        assertEquals(ApiConfig.DEFAULT_BASE_URL, ApiConfig.getBaseUrl(context))
        store.save(session.copy(baseUrlAtLogin = "http://legacy-b.example"))
        NetworkModule.reconcileSessionWithBaseUrl(context) // retired root → moved to the current address
        assertEquals(ApiConfig.DEFAULT_BASE_URL, store.current()!!.baseUrlAtLogin)

        ApiConfig.setBaseUrl(context, server.baseUrl)
        store.save(session.copy(baseUrlAtLogin = server.baseUrl.uppercase().trimEnd('/')))
        NetworkModule.reconcileSessionWithBaseUrl(context) // same server written differently → kept
        assertNotNull(store.current())
        store.save(session)
        NetworkModule.reconcileSessionWithBaseUrl(context) // another server → cleared
        assertNull(store.current())
    }

    @Test
    fun rejectedAccessTokenIsRefreshedOn401() = runBlocking {
        assertTrue(ElnoBexRepository(context).login("admin", "admin1234") is NetworkResult.Success)
        store.updateAccessToken("expired", 0L)
        assertEquals("admin", NetworkModule.api(context).adminUsers().single().loginId)
        assertNotEquals("expired", store.accessToken())
    }

    @Test
    fun refusedRefreshClearsSessionAndForcesLogout() = runBlocking {
        store.save(session.copy(baseUrlAtLogin = server.baseUrl))
        val event = async(start = CoroutineStart.UNDISPATCHED) { SessionManager.forceLogoutEvents.first() }
        assertTrue(runCatching { NetworkModule.api(context).adminUsers() }.isFailure)
        assertEquals("세션이 만료되었습니다. 다시 로그인해 주세요.", withTimeout(30_000) { event.await() })
        assertNull(store.current())
    }
}

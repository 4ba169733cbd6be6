/*
 * Answers OkHttp 401 challenges by retrying the request with a newer access token, either one
 * another thread already stored or one fetched with the stored refresh token. When neither works,
 * it signals a forced logout and returns null so the 401 reaches the caller.
 */
package com.elnobex.parent.network

import com.elnobex.parent.network.dto.RefreshRequestDto

import kotlinx.coroutines.runBlocking

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/** 401 수신 시 Refresh Token으로 Access Token 자동 갱신 후 원요청 재시도. */
class TokenAuthenticator(
    private val tokenStore: TokenStore,
    private val authApiProvider: () -> AuthApi,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // A first 401 counts 1; if the retried request is rejected too, its chain counts 2, so
        // each call is retried at most once.
        if (responseCount(response) >= 2) return null

        val requestToken = response.request.header("Authorization")?.removePrefix("Bearer ")

        synchronized(this) {
            val currentAccessToken = tokenStore.accessToken()
            // A stored token that differs from the one sent means another thread already
            // refreshed, so this retry reuses it without calling refresh.
            if (currentAccessToken != null && currentAccessToken.isNotBlank() && currentAccessToken != requestToken) {
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $currentAccessToken")
                    .build()
            }

            val refreshToken = tokenStore.refreshToken()
            if (refreshToken.isNullOrBlank()) {
                SessionManager.notifyForceLogout("로그인이 만료되었습니다. 다시 로그인해 주세요.")
                return null
            }

            return try {
                val newTokens = runBlocking { authApiProvider().refresh(RefreshRequestDto(refreshToken)) }
                // expiresIn is in seconds: 3600 gives now plus 3,600,000 ms.
                val expiresAtMs = System.currentTimeMillis() + newTokens.expiresIn * 1000L
                tokenStore.updateAccessToken(newTokens.accessToken, expiresAtMs)

                response.request.newBuilder()
                    .header("Authorization", "Bearer ${newTokens.accessToken}")
                    .build()
            } catch (_: Exception) {
                // Any refresh failure, network errors included, wipes the stored tokens.
                tokenStore.clear()
                SessionManager.notifyForceLogout("세션이 만료되었습니다. 다시 로그인해 주세요.")
                null
            }
        }
    }

    private fun responseCount(response: Response): Int {
        var count = 1
        var prior = response.priorResponse
        while (prior != null) {
            count++
            prior = prior.priorResponse
        }
        return count
    }
}

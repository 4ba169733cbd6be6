package com.elnobex.parent.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 모든 API 호출에 Authorization: Bearer 헤더를 부착.
 * 토큰이 없으면(로그인 전) 헤더를 붙이지 않는다.
 */
class AuthInterceptor(private val tokenStore: TokenStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val accessToken = tokenStore.accessToken()
        // A null or blank token means no session, so the request is sent unchanged.
        if (accessToken.isNullOrBlank()) {
            return chain.proceed(request)
        }
        // header() replaces any existing Authorization value instead of adding a second one.
        val authorized = request.newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()
        return chain.proceed(authorized)
    }
}

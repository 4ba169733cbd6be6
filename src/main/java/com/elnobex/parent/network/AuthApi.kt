/*
 * Declares the suspending Retrofit POST endpoints for login and token refresh; NetworkModule
 * builds them on a client that attaches no Bearer token.
 */
package com.elnobex.parent.network

import com.elnobex.parent.network.dto.LoginRequestDto
import com.elnobex.parent.network.dto.LoginResponseDto
import com.elnobex.parent.network.dto.RefreshRequestDto
import com.elnobex.parent.network.dto.RefreshResponseDto
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 로그인/토큰 갱신 호출 전용 인터페이스 (Authorization 헤더 미부착 경로).
 */
interface AuthApi {

    @POST("api/v1/auth/login")
    suspend fun login(@Body body: LoginRequestDto): LoginResponseDto

    @POST("api/v1/auth/refresh")
    suspend fun refresh(@Body body: RefreshRequestDto): RefreshResponseDto
}

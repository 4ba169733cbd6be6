/*
 * Sends the login ID and password to the auth API as one request DTO and returns the response.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.AuthApi
import com.elnobex.parent.network.dto.LoginRequestDto
import com.elnobex.parent.network.dto.LoginResponseDto

suspend fun loginResult(api: AuthApi, loginId: String, password: String): LoginResponseDto =
    api.login(LoginRequestDto(loginId, password))

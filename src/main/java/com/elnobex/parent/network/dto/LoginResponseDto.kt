/*
 * Login reply carrying both tokens, the token type, an integer expiry and the user details.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponseDto(val accessToken: String, val refreshToken: String,
                            val tokenType: String, val expiresIn: Int, val user: UserDto)

/*
 * Carries one required loginId, serialized by a Moshi codegen adapter.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginIdChangeRequestDto(val loginId: String)

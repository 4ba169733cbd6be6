/*
 * Account record parsed from JSON by Moshi; an absent studentId becomes null and an absent active
 * becomes 1.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAccountDto(
    val id: String,
    val loginId: String,
    val name: String,
    val role: String,
    val studentId: String? = null,
    val active: Int = 1,
)

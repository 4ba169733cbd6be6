/*
 * Per-subject comparison of a previous and a current value, with optional counts that default to
 * null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubjectCompareDto(
    val subject: String,
    val previous: Int,
    val current: Int,
    val previousCount: Int? = null,
    val currentCount: Int? = null
)

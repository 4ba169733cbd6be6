/*
 * Holds six required string fields; the annotation tells Moshi to generate a JSON adapter for it.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeacherNoteLegacyRequestDto(
    val subject: String,
    val understanding: String,
    val weakness: String,
    val homework: String,
    val attitude: String,
    val nextPlan: String,
)

/*
 * Carries one lesson and homework title to apply to several students on one date.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's JSON adapter from its constructor properties.
 */
@JsonClass(generateAdapter = true)
data class BatchLessonRequestDto(
    val date: String,
    val studentIds: List<String>,
    val lesson: String,
    val homeworkTitle: String
)

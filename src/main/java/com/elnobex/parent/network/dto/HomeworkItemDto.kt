/*
 * Holds one homework entry: id, title and status are required, and the other three default to
 * null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeworkItemDto(
    val id: String,
    val title: String,
    val status: String,
    val feedback: String? = null,
    val recordedAt: String? = null,
    val createdByName: String? = null,
)

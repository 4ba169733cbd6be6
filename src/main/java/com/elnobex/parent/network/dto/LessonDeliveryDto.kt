/*
 * Delivery result read from JSON; only status is required, the rest default to null or zero.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LessonDeliveryDto(
    val status: String,
    val recordId: String? = null,
    val parentCount: Int = 0,
    val message: String? = null,
)

/*
 * Holds one class: id, name and subject are required, while teacherId, days, time and room may be
 * null and default to null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClassInfoDto(
    val id: String,
    val name: String,
    val subject: String,
    val teacherId: String? = null,
    val days: String? = null,
    val time: String? = null,
    val room: String? = null,
)

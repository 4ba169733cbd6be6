/*
 * Class data sent in a request: name and subject are required, while teacherId and time are
 * optional and null by default.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClassInfoRequestDto(
    val name: String,
    val subject: String,
    val teacherId: String? = null,
    val time: String? = null,
)

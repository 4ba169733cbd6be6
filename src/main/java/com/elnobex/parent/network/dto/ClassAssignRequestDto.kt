/*
 * Holds a single studentId string for a class assignment request.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClassAssignRequestDto(val studentId: String)

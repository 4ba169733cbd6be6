/*
 * Pairs a parent ID with a student ID as plain strings.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParentLinkDto(val parentId: String, val studentId: String)

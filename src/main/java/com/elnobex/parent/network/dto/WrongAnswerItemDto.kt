/*
 * One wrong-answer entry: id, unit, note and date, all required strings.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WrongAnswerItemDto(
    val id: String,
    val unit: String,
    val note: String,
    val date: String,
)

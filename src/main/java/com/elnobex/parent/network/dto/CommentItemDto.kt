/*
 * One comment: its id, author, content and date, all required strings.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentItemDto(
    val id: String,
    val author: String,
    val content: String,
    val date: String,
)

/*
 * Holds an attachment's id and name, with size defaulting to 0 and contentType to null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttachmentDto(
    val id: String,
    val name: String,
    val size: Long = 0L,
    val contentType: String? = null,
)

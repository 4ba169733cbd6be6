/*
 * Describes one rejected import row: its row number and the reason.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImportErrorRowDto(
    val row: Int,
    val reason: String,
)

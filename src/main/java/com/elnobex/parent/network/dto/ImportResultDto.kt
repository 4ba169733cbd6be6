/*
 * Summarises an import: added and duplicate-skipped counts plus failed rows, each defaulting to
 * zero or empty.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImportResultDto(
    val addedCount: Int = 0,
    val skippedDuplicateCount: Int = 0,
    val errorRows: List<ImportErrorRowDto> = emptyList(),
)

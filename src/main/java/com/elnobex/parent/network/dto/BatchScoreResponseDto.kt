/*
 * Holds the single integer createdCount carried by a batch score response.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BatchScoreResponseDto(val createdCount: Int)

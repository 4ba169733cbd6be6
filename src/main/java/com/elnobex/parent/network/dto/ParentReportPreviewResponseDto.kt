/*
 * Response for a report preview: report content plus optional model and generation method.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParentReportPreviewResponseDto(
    val report: ParentReportContentDto,
    val model: String? = null,
    val generationMethod: String? = null
)

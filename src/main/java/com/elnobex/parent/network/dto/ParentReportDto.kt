/*
 * Report DTO where every field is optional: absent strings stay null and an absent plan becomes an
 * empty list.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class ParentReportDto(
  val title: String? = null,
  val summary: String? = null,
  val detail: String? = null,
  val direction: String? = null,
  val feedback: String? = null,
  val plan: List<String> = emptyList(),
  val generatedAt: String? = null,
  val generationMethod: String? = null
)

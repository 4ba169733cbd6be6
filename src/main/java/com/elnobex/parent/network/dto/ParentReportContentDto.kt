package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

/**
 * 학부모 리포트 본문 — 다섯 필드 모두 필수 (누락되거나 null 이면 역직렬화 실패).
 */
@JsonClass(generateAdapter = true) data class ParentReportContentDto(
  val title: String,
  val summary: String,
  val detail: String,
  val direction: String,
  val plan: List<String>
)

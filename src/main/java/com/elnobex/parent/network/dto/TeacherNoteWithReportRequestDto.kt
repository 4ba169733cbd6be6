package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonClass

/**
 * 강사 메모 단일 요청에서 보호자 리포트까지 함께 생성・전송
 */
@JsonClass(generateAdapter = true)
data class TeacherNoteWithReportRequestDto(
    val subject: String,           // 과목 (수학, 영어 등)
    val understanding: String,     // 이해도
    val weakness: String,          // 취약유형
    val homework: String,          // 과제
    val attitude: String,          // 태도
    val nextPlan: String,          // 다음계획
    val parentReport: ParentReportContentDto, // 생성된 리포트 구조
    val generationMethod: String,
)

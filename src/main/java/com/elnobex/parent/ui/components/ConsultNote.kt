package com.elnobex.parent.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elnobex.parent.network.dto.TeacherNoteDto

/**
 * 상담노트 본문 렌더러.
 *
 * 렌더 규칙:
 *  - feedback 에 평문이 있으면 → 그 값을 가공 없이 그대로 표시한다.
 *  - feedback 이 비어 있으면 → understanding / weakness / homework / attitude / next_plan
 *    구조화 필드를 항목별(label + value)로 나열한다. 빈 필드는 생략한다.
 *  - 둘 다 없으면 → 아무것도 그리지 않는다.
 */
@Composable
fun ConsultNoteBody(note: TeacherNoteDto) {
    // Blank or whitespace-only feedback counts as absent, so the structured fields are shown
    // instead of an empty text.
    val feedback = note.feedback?.takeIf { it.isNotBlank() }
    if (feedback != null) {
        // 평문 경로. 임의로 쪼개거나 prefix 를 붙이지 않는다 — 입력에 \n 이 있으면 그대로 그려진다.
        Text(
            feedback,
            fontSize = 14.sp,
            lineHeight = 21.sp,
            modifier = Modifier.padding(top = 6.dp),
        )
        // Returning here means the structured fields never appear when feedback has text, even if
        // they are filled.
        return
    }

    // feedback 없음 → 구조화 필드만 항목별로 나열.
    val items = listOf(
        "이해도 · 잘한 점" to note.understanding,
        "보완점" to note.weakness,
        "과제" to note.homework,
        "수업 태도" to note.attitude,
        "다음 지도" to note.nextPlan,
    )
    // List order is the display order. Null or blank values are skipped, so if every field is
    // empty nothing is drawn.
    for ((label, value) in items) {
        if (!value.isNullOrBlank()) NoteItem(label, value)
    }
}

/**
 * 목록 요약(preview) 한 줄. feedback 평문이 있으면 그 값을, 없으면 구조화 필드
 * (understanding / weakness / nextPlan) 중 첫 비어있지 않은 값을, 모두 없으면 빈 문자열을 돌려준다.
 */
fun consultPreviewLine(note: TeacherNoteDto): String =
    note.feedback?.takeIf { it.isNotBlank() }
        ?: listOf(note.understanding, note.weakness, note.nextPlan)
            .firstOrNull { !it.isNullOrBlank() }
            .orEmpty()

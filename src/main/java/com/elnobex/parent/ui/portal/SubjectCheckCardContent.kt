/*
 * Renders one subject's card inside a caller's column: a title with a homework progress badge,
 * four section buttons in two rows, and a one-line summary. Each button passes the subject and a
 * fixed section key ("homework", "tests", "wrong" or "comments") to onSection, so the caller
 * decides what opens. The summary comes from the bundle's tests, wrongAnswers, attendance and
 * detail.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elnobex.parent.data.SubjectBundle
import com.elnobex.parent.ui.components.BadgeTone

/**
 * Card content for one subject in the subject check grid: homework progress, the four
 * section buttons and a one-line summary of tests, wrong answers and attendance.
 */
internal class SubjectCheckCardContent(
    private val subject: String,
    private val done: Int,
    private val total: Int,
    private val bundle: SubjectBundle,
    private val onSection: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The badge is green only when total > 0 and done == total: 3/3 is green, while 2/3 and
        // 0/0 are yellow.
        SectionTitle(
            subject,
            "$done/$total 숙제",
            if (total > 0 && done == total) BadgeTone.GREEN else BadgeTone.YELLOW,
        )
        // Each button has weight 1f, so the two split the row width equally.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SecondaryButton("📋 숙제 확인", Modifier.weight(1f)) { onSection(subject, "homework") }
            SecondaryButton("📈 테스트 점수", Modifier.weight(1f)) { onSection(subject, "tests") }
        }
        Row(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SecondaryButton("ⓘ 오답 확인", Modifier.weight(1f)) { onSection(subject, "wrong") }
            SecondaryButton("💬 선생님 코멘트", Modifier.weight(1f)) { onSection(subject, "comments") }
        }
        // lastOrNull gives null when there are no tests, and the summary then shows "-".
        val lastTest = bundle.tests.lastOrNull()
        val detail = bundle.detail
        val attendanceRate = detail?.attendanceRate
        // Attendance shows "-" unless the attendance list is non-empty and detail has a rate. For
        // example, a last score of 85, 2 wrong answers and a rate of 92 give "최근 테스트 85점 · 오답 2건 ·
        // 출석 92%".
        Text(
            text = "최근 테스트 ${lastTest?.let { "${it.score}점" } ?: "-"} · 오답 ${bundle.wrongAnswers.size}건 · 출석 ${if (bundle.attendance.isNotEmpty() && attendanceRate != null) "$attendanceRate%" else "-"}",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .background(Color(0xFFF7FAF9), RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp, vertical = 10.dp),
            fontSize = 12.sp, lineHeight = 19.sp,
        )
    }
}

/*
 * Builds the per-teacher table from InsightRules.teacherStats over the rows, classes and teachers,
 * with one table row per stat entry. No row click handler is passed.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.elnobex.parent.domain.InsightRules
import com.elnobex.parent.network.dto.ClassInfoDto
import com.elnobex.parent.network.dto.RiskStudentDto
import com.elnobex.parent.network.dto.TeacherDto
import com.elnobex.parent.ui.components.BadgeTone

@Composable
internal fun ColumnScope.TeacherStatsContent(
    rows: State<List<RiskStudentDto>>,
    classes: State<List<ClassInfoDto>>,
    teachers: State<List<TeacherDto>>,
) {
    val stats = InsightRules.teacherStats(rows.value, classes.value, teachers.value)
    PortalTable(
        headers = listOf("선생님", "과목", "담당", "평균증감", "상담지연", "상태"),
        rows = stats.map { s ->
            val color = when (s.level) {
                // Level 0 is green, 1 is yellow and 2 is red; any other value, such as 3 or -1,
                // falls through to blue.
                0 -> BadgeTone.GREEN; 1 -> BadgeTone.YELLOW; 2 -> BadgeTone.RED; else -> BadgeTone.BLUE
            }
            // When compared is 0, the average-change cell shows a dash instead of
            // InsightRules.signed(avgDelta), so that cell never shows a signed value for such a
            // teacher.
            listOf(
                cell(s.name, bold = true),
                cell(s.subject),
                cell("${s.count}"),
                cell(if (s.compared == 0) "-" else InsightRules.signed(s.avgDelta)),
                cell("${s.delayed}"),
                badgeCell(s.status, color),
            )
        },
        baseWidths = listOf(84.dp, 50.dp, 46.dp, 70.dp, 66.dp, 80.dp),
        emptyText = "등록된 선생님이 없습니다.",
    )
    Notice("담당 = 선생님 반에 배정된 학생 수 · 평균증감 = 담당 학생 과목의 이전→최근 점수 변화 평균 · 상담지연 = 마지막 상담 30일 이상. 상태: 평균증감이 마이너스거나 상담지연 4명 이상이면 집중관리, 상담지연 3명이면 확인필요, 그 외 양호.")
}

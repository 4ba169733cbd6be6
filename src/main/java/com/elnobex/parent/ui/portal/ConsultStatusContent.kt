/*
 * Renders the consultation-status table: InsightRules.consultStatus turns the risk rows into
 * entries, and each entry becomes one row of name, days since the last consultation, tag badges
 * and action. Tapping a row takes that entry's studentId and opens the profile with the same id.
 * If no profile matches, the tap does nothing.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.elnobex.parent.domain.InsightRules
import com.elnobex.parent.network.dto.RiskStudentDto
import com.elnobex.parent.network.dto.StudentProfileDto
import com.elnobex.parent.ui.components.BadgeTone

@Composable
internal fun ColumnScope.ConsultStatusContent(
    rows: State<List<RiskStudentDto>>,
    profiles: State<List<StudentProfileDto>>,
    onOpenStudent: (StudentProfileDto) -> Unit,
) {
    val cs = InsightRules.consultStatus(rows.value)
    PortalTable(
        headers = listOf("학생", "최근상담", "AI 태그", "조치"),
        rows = cs.map { c ->
            listOf(
                cell(c.name, bold = true),
                cell("${c.days}일 전"),
                Cell(
                    "",
                    badges = c.tags.map {
                        // A tag whose second value is exactly 2 gets a red badge; any other value,
                        // such as 1, gets yellow.
                        it.first to (if (it.second == 2) BadgeTone.RED else BadgeTone.YELLOW)
                    },
                ),
                cell(c.action),
            )
        },
        baseWidths = listOf(80.dp, 72.dp, 150.dp, 120.dp),
        emptyText = "상담 누락이나 위험 신호가 있는 학생이 없습니다.",
        onRowClick = { i ->
            val sid = cs[i].studentId
            profiles.value.firstOrNull { it.id == sid }?.let { onOpenStudent(it) }
        },
    )
    Notice("자동감지 기준: 마지막 상담 30일 이상(상담지연), 이전→최근 10점 이상 하락(성적하락), 20점 이상 하락(급락), 결석 2회 이상(결석). 조치는 태그 조합으로 정합니다.")
}

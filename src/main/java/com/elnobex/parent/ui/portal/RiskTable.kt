package com.elnobex.parent.ui.portal

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.elnobex.parent.network.dto.RiskStudentDto

/** 관리 필요 학생 표 — 관리지수 높은 순. 행을 누르면 그 학생 id를 onClick으로 넘긴다. */
@Composable
fun RiskTable(items: List<RiskStudentDto>, onClick: (String) -> Unit) {
    val rows = items.sortedByDescending { it.riskScore }
    PortalTable(
        headers = listOf("학생", "과목", "점수 변화", "상담 경과", "관리지수"),
        rows = rows.map { r ->
            listOf(
                Cell(r.name, bold = true, sub = r.className),
                cell(r.subject ?: "-"),
                cell("${r.score1 ?: "-"}→${r.score2 ?: "-"}"),
                cell(r.consultDaysElapsed?.let { "${it}일" } ?: "-"),
                badgeCell(r.riskScore.toString(), riskTone(r.riskScore)),
            )
        },
        baseWidths = listOf(96.dp, 56.dp, 76.dp, 64.dp, 64.dp),
        onRowClick = { onClick(rows[it].studentId) },
    )
}

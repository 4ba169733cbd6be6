package com.elnobex.parent.ui.portal

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.elnobex.parent.domain.InsightRules
import com.elnobex.parent.network.dto.RiskStudentDto

/** 학생·과목별 한 줄 표 — 이전→최근 점수, 변화, 상담 경과, 결석, 관리지수. 행을 누르면 그 행 번호를 넘긴다. */
@Composable
fun StudentTable(rows: List<RiskStudentDto>, onRowClick: (Int) -> Unit) {
    PortalTable(
        headers = listOf("학생", "과목", "이전→최근", "변화", "상담 경과", "결석", "관리지수"),
        rows = rows.map { r ->
            val delta = if (r.score1 != null && r.score2 != null) r.score2 - r.score1 else null
            listOf(
                Cell(r.name, bold = true, sub = r.className),
                cell(r.subject ?: "-"),
                cell("${r.score1 ?: "-"}→${r.score2 ?: "-"}"),
                delta?.let { badgeCell(InsightRules.signed(it), deltaTone(it)) } ?: cell("-"),
                cell(r.consultDaysElapsed?.let { "${it}일" } ?: "-"),
                cell(r.absenceCount?.let { "${it}회" } ?: "-"),
                badgeCell(r.riskScore.toString(), riskTone(r.riskScore)),
            )
        },
        baseWidths = listOf(90.dp, 50.dp, 72.dp, 56.dp, 64.dp, 44.dp, 64.dp),
        emptyText = "표시할 학생이 없습니다.",
        onRowClick = onRowClick,
    )
}

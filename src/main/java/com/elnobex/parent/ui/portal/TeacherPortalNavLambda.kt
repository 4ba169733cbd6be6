/*
 * Renders a guide section with a title, an explanatory paragraph and two equal-width buttons that
 * move to other screens through PortalNav.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.elnobex.parent.ui.components.BadgeTone

class TeacherPortalNavLambda(private val nav: PortalNav) {
    @Composable operator fun invoke(column: ColumnScope) {
            SectionTitle("오늘의 기록 가이드", "리포트 연동", BadgeTone.BLUE)
            Para("수업 후 학생별로 ‘잘한 점·보완점·과제·수업태도·다음 지도계획’만 짧게 입력하면 학부모용 상세 분석으로 확장됩니다. 시험 후에는 성적 입력 메뉴에서 개별 또는 반 전체 점수를 입력하면 학생의 점수 그래프와 주간·월간 리포트에 연결됩니다.")
            // The 8dp gap separates the buttons, and top alignment lines them up at the top edge
            // if their heights differ.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Each button takes weight 1f, so the two split the row width evenly; this one
                // goes to the "consult" route.
                PrimaryButton("간편 입력", Modifier.weight(1f)) { nav.go("consult") }
                SecondaryButton("성적 입력", Modifier.weight(1f)) { nav.go("scores") }
            }
        }
}

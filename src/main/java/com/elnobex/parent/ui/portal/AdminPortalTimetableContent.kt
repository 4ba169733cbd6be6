/*
 * Shows the timetable section; its button uses adminTimetableClick to push a "timetable"
 * PortalPage onto nav.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.Composable
import com.elnobex.parent.ui.components.BadgeTone

@Composable
internal fun AdminTimetableContent(nav: PortalNav) {
    SectionTitle("수업 시간표·교실", "시간표", BadgeTone.BLUE)
    Para("선생님별 수업 요일·시간·교실을 한눈에 관리합니다.")
    SecondaryButton("시간표 보기", onClick = adminTimetableClick(nav))
}

/*
 * Shows a red section title with the high count and then a risk table of the rows in their given
 * order. The count comes from the high parameter, not from the size of the row list. Row clicks go
 * through AdminPortalStudentClickHandler with the profiles state and the open callback.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.elnobex.parent.network.dto.RiskStudentDto
import com.elnobex.parent.network.dto.StudentProfileDto
import com.elnobex.parent.ui.components.BadgeTone

@Composable
internal fun ColumnScope.HighRiskContent(
    high: Int,
    profiles: State<List<StudentProfileDto>>,
    onOpenStudent: (StudentProfileDto) -> Unit,
    rows: State<List<RiskStudentDto>>,
) {
    // AdminPortal: 오늘 우선관리 학생
    SectionTitle("오늘 우선관리 학생", "${high}명", tone = BadgeTone.RED)
    RiskTable(
        items = rows.value,
        onClick = AdminPortalStudentClickHandler(onOpenStudent, profiles),
    )
}

/*
 * Renders the risk table from rows and opens the student profile whose id matches the selected
 * row.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.elnobex.parent.network.dto.RiskStudentDto
import com.elnobex.parent.network.dto.StudentProfileDto

@Composable
internal fun ManagerRiskTableContent(
    rows: State<List<RiskStudentDto>>,
    profiles: State<List<StudentProfileDto>>,
    onOpenStudent: (StudentProfileDto) -> Unit,
) {
    val list = rows.value
    // Keyed on the profiles State holder, not its value: the handler reads profiles.value at click
    // time, so profile updates need no new handler.
    val onSelect = remember(profiles, onOpenStudent) {
        AdminPortalStudentClickHandler(onOpenStudent, profiles)
    }
    RiskTable(list, onSelect)
}

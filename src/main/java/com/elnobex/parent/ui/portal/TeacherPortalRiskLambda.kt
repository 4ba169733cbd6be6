/*
 * Shows RiskTable as a composable body, passing the list of risk students and the open-student
 * callback through unchanged.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.elnobex.parent.network.dto.RiskStudentDto

class TeacherPortalRiskLambda(private val mine: List<RiskStudentDto>, private val onOpenStudent: (String) -> Unit) {
    @Composable operator fun invoke(column: ColumnScope) = RiskTable(mine, onOpenStudent)
}

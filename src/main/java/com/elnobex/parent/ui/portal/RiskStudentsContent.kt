/*
 * Sorts the risk rows with sortedRows and shows them in a student table. The click handler gets
 * that same sorted list, so a clicked index refers to the row as shown rather than to the unsorted
 * input.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.elnobex.parent.network.dto.RiskStudentDto

@Composable
internal fun ColumnScope.RiskStudentsContent(
    rows: State<List<RiskStudentDto>>,
    openRow: (rowIndex: Int, sorted: List<RiskStudentDto>) -> Unit,
) {
    val sorted = sortedRows(rows.value)
    StudentTable(
        rows = sorted,
        onRowClick = AdminPortalRowClickHandler(openRow, sorted),
    )
}

/*
 * Renders the attention table from rows passed through sortedRows, and sends row clicks to
 * openRow.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.elnobex.parent.network.dto.RiskStudentDto

@Composable
internal fun ManagerRiskAttentionContent(
    openRow: (Int, List<RiskStudentDto>) -> Unit,
    rows: State<List<RiskStudentDto>>,
) {
    val list = sortedRows(rows.value)
    // The table and the handler get the same list, so a clicked index is looked up in the order
    // the table received.
    StudentTable(list, AdminPortalRowClickHandler(openRow, list))
}

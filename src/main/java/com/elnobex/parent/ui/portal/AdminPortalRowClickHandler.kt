/*
 * Turns a two-argument row opener into a one-argument click handler by binding the list that row
 * indices refer to.
 */
package com.elnobex.parent.ui.portal

import com.elnobex.parent.network.dto.RiskStudentDto

internal class AdminPortalRowClickHandler(
    private val openRow: (Int, List<RiskStudentDto>) -> Unit,
    private val list: List<RiskStudentDto>,
) : (Int) -> Unit {
    override fun invoke(rowIndex: Int) {
        openRow(rowIndex, list)
    }
}

/*
 * Asks the view model's repository to sync the student's report for one period type and returns
 * its result as is.
 */
package com.elnobex.parent.ui

import com.elnobex.parent.network.NetworkResult

internal suspend fun syncPeriodReportRequest(
    viewModel: ParentViewModel,
    studentId: String,
    periodType: String
): NetworkResult<Unit> {
    return viewModel.repository.syncPeriodReport(studentId, periodType)
}

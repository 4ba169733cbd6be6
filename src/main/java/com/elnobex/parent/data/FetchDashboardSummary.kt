/*
 * Fetches one student's dashboard summary, suspending on the API that NetworkModule returns for
 * the repository's context.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.dto.DashboardSummaryDto

// ─── API call helpers ───

private suspend fun fetchDashboardSummary(repository: ElnoBexRepository, studentId: String): DashboardSummaryDto {
    val api = NetworkModule.api(repository.context)
    return api.dashboard(studentId)
}

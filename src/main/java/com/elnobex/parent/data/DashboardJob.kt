/*
 * Fetches one student's dashboard summary via loadDashboard, run inside safeApiCall so callers
 * receive a NetworkResult instead of the bare summary.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.DashboardSummaryDto
import com.elnobex.parent.network.safeApiCall

suspend fun dashboardJob(api: ElnoBexApi, studentId: String): NetworkResult<DashboardSummaryDto> =
    safeApiCall { loadDashboard(api, studentId) }

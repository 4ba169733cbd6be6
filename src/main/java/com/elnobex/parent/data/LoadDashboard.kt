/*
 * Returns the student's dashboard summary directly from the API, with no NetworkResult wrapping.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.DashboardSummaryDto

suspend fun loadDashboard(api: ElnoBexApi, studentId: String): DashboardSummaryDto {
        return api.dashboard(studentId)
    }

/*
 * Fetches the weekly period report for one student directly from the API.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.PeriodReportDto

suspend fun weeklyReportCall(api: ElnoBexApi, studentId: String): PeriodReportDto =
    api.weeklyReport(studentId)

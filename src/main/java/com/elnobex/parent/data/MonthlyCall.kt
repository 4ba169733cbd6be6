/*
 * Forwards the student id unchanged to api.monthlyReport; monthlyJob runs this raw call inside
 * safeApiCall.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.PeriodReportDto

internal suspend fun monthlyCall(api: ElnoBexApi, studentId: String): PeriodReportDto =
    api.monthlyReport(studentId)

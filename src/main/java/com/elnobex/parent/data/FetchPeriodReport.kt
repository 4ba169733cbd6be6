/*
 * Loads a student's period report, either weekly or monthly, from the API for the repository's
 * context.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.dto.PeriodReportDto

internal suspend fun fetchPeriodReport(repository: ElnoBexRepository, periodType: String, studentId: String): PeriodReportDto {
    val api = NetworkModule.api(repository.context)
    // The match is exact and case-sensitive, so "weekly" or any other value gets the monthly
    // report.
    return if (periodType == "WEEKLY") {
        api.weeklyReport(studentId)
    } else {
        api.monthlyReport(studentId)
    }
}

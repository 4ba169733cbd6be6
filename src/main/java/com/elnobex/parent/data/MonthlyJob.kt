/*
 * Public entry point for a student's monthly period report: runs monthlyCall inside safeApiCall
 * and returns the report as a NetworkResult.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.PeriodReportDto
import com.elnobex.parent.network.safeApiCall

suspend fun monthlyJob(api: ElnoBexApi, studentId: String): NetworkResult<PeriodReportDto> =
    safeApiCall { monthlyCall(api, studentId) }

/*
 * Runs the weekly report fetch inside safeApiCall, so the caller receives a NetworkResult wrapping
 * the PeriodReportDto rather than the bare response.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.PeriodReportDto
import com.elnobex.parent.network.safeApiCall

import kotlinx.coroutines.CoroutineScope

@Suppress("UNUSED_PARAMETER")
suspend fun weeklyReportJob(
    scope: CoroutineScope,
    api: ElnoBexApi,
    studentId: String
): NetworkResult<PeriodReportDto> =
    safeApiCall { weeklyReportCall(api, studentId) }

/*
 * Public entry point for a student's subject summaries: runs subjectsCall inside safeApiCall and
 * returns the summary list as a NetworkResult.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.SubjectSummaryDto
import com.elnobex.parent.network.safeApiCall

suspend fun subjectsJob(api: ElnoBexApi, studentId: String): NetworkResult<List<SubjectSummaryDto>> =
    safeApiCall { subjectsCall(api, studentId) }

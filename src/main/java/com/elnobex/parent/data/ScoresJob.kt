/*
 * Public entry point for a student's score records: runs scoresCall inside safeApiCall and returns
 * the record list as a NetworkResult.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.ScoreRecordDto
import com.elnobex.parent.network.safeApiCall

suspend fun scoresJob(api: ElnoBexApi, studentId: String): NetworkResult<List<ScoreRecordDto>> =
    safeApiCall { scoresCall(api, studentId) }

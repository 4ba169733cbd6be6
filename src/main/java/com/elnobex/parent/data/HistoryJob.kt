/*
 * Public entry point for a student's consultation notes: runs historyCall inside safeApiCall and
 * returns the note list as a NetworkResult.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.network.safeApiCall

suspend fun historyJob(api: ElnoBexApi, studentId: String): NetworkResult<List<ConsultNoteDto>> =
    safeApiCall { historyCall(api, studentId) }

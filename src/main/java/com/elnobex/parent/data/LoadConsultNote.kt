/*
 * Fetches one student's consult note by passing the API call to safeApiCall, so callers receive a
 * NetworkResult, not a bare DTO.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.network.safeApiCall
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadConsultNote(api: ElnoBexApi, studentId: String): NetworkResult<ConsultNoteDto> = safeApiCall { api.consultNotes(studentId) }

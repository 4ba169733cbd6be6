/*
 * Forwards the student id unchanged to api.consultHistory; historyJob runs this raw call inside
 * safeApiCall.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.ConsultNoteDto

internal suspend fun historyCall(api: ElnoBexApi, studentId: String): List<ConsultNoteDto> =
    api.consultHistory(studentId)

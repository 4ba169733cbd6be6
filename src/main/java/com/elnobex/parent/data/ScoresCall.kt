/*
 * Forwards the student id unchanged to api.scores; scoresJob runs this raw call inside
 * safeApiCall.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.ScoreRecordDto

internal suspend fun scoresCall(api: ElnoBexApi, studentId: String): List<ScoreRecordDto> =
    api.scores(studentId)

package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.WrongAnswerItemDto
import com.elnobex.parent.network.safeApiCall

/** 해당 과목 오답. */
suspend fun loadWrongAnswers(
    api: ElnoBexApi,
    studentId: String,
    subject: String,
): NetworkResult<List<WrongAnswerItemDto>> = safeApiCall { api.wrongAnswers(studentId, subject) }

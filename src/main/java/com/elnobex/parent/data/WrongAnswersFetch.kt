package com.elnobex.parent.data

import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.WrongAnswerItemDto

/** 과목별 오답 */
internal suspend fun fetchWrongAnswers(
    api: ElnoBexApi,
    studentId: String,
    subject: String,
): List<WrongAnswerItemDto> = api.wrongAnswers(studentId, subject)

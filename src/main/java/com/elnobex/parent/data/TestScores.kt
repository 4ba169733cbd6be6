package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.TestScoreItemDto
import com.elnobex.parent.network.safeApiCall

/** 과목별 테스트 점수. */
suspend fun loadTestScores(
    api: ElnoBexApi,
    studentId: String,
    subject: String,
): NetworkResult<List<TestScoreItemDto>> = safeApiCall { api.tests(studentId, subject) }

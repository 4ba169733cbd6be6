package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.HomeworkItemDto
import com.elnobex.parent.network.safeApiCall

/** 과목별 숙제. */
suspend fun loadHomework(
    api: ElnoBexApi,
    studentId: String,
    subject: String,
): NetworkResult<List<HomeworkItemDto>> = safeApiCall { api.homework(studentId, subject) }

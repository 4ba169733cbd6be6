package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.SubjectDetailDto
import com.elnobex.parent.network.safeApiCall

/** 과목 한 개 상세. */
suspend fun loadSubjectDetail(
    api: ElnoBexApi,
    studentId: String,
    subject: String,
): NetworkResult<SubjectDetailDto> = safeApiCall { api.subjectDetail(studentId, subject) }

package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.StudentLessonPostDto
import com.elnobex.parent.network.safeApiCall

/** 과목별 수업 글. */
suspend fun loadLessonPosts(
    api: ElnoBexApi,
    studentId: String,
    subject: String,
): NetworkResult<List<StudentLessonPostDto>> =
    safeApiCall { api.studentLessonPosts(studentId, subject) }

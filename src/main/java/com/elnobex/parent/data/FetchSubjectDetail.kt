/*
 * Loads a subject's detail straight from the API; any thrown error reaches the caller unwrapped.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.SubjectDetailDto

suspend fun fetchSubjectDetail(
    api: ElnoBexApi,
    studentId: String,
    subject: String,
): SubjectDetailDto = api.subjectDetail(studentId, subject)

package com.elnobex.parent.data

import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.SubjectDetailDto

private suspend fun fetchSubjectDetail(api: ElnoBexApi, studentId: String, subject: String): SubjectDetailDto {
    // The API comes from the caller rather than the repository. Request errors are not handled
    // here.
    return api.subjectDetail(studentId, subject)
}

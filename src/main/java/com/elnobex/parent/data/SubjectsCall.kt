/*
 * Forwards the student id unchanged to api.subjects; subjectsJob runs this raw call inside
 * safeApiCall.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.SubjectSummaryDto

internal suspend fun subjectsCall(api: ElnoBexApi, studentId: String): List<SubjectSummaryDto> =
    api.subjects(studentId)

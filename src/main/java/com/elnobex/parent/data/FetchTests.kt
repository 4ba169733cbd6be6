/*
 * Suspends on the given API to fetch a student's test score items for one subject.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.TestScoreItemDto

private suspend fun fetchTests(api: ElnoBexApi, studentId: String, subject: String): List<TestScoreItemDto> {
    return api.tests(studentId, subject)
}

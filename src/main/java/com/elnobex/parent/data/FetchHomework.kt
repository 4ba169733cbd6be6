/*
 * Suspends on the given API to fetch one student's homework items for a single subject.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.HomeworkItemDto

private suspend fun fetchHomework(api: ElnoBexApi, studentId: String, subject: String): List<HomeworkItemDto> {
    return api.homework(studentId, subject)
}

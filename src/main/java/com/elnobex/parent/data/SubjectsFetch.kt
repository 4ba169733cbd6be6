/*
 * Loads a student's subject summaries through the network API built from the repository's context.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.dto.SubjectSummaryDto

internal suspend fun fetchSubjects(
    repository: ElnoBexRepository,
    studentId: String,
): List<SubjectSummaryDto> =
    NetworkModule.api(repository.context).subjects(studentId)

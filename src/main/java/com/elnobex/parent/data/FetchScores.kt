/*
 * Suspends while fetching a student's score records from the API that NetworkModule returns for
 * the repository's context.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.dto.ScoreRecordDto

private suspend fun fetchScores(repository: ElnoBexRepository, studentId: String): List<ScoreRecordDto> {
    val api = NetworkModule.api(repository.context)
    return api.scores(studentId)
}

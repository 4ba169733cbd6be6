/*
 * Asks the view model's repository to sync the student's scores and returns its result as is.
 */
package com.elnobex.parent.ui

import com.elnobex.parent.network.NetworkResult

internal suspend fun syncScoresRequest(
    viewModel: ParentViewModel,
    studentId: String
): NetworkResult<Unit> {
    return viewModel.repository.syncScores(studentId)
}

/*
 * Asks the view model's repository to sync one subject's detail for the student and returns its
 * result as is.
 */
package com.elnobex.parent.ui

import com.elnobex.parent.network.NetworkResult

internal suspend fun syncSubjectDetailRequest(
    viewModel: ParentViewModel,
    studentId: String,
    subject: String
): NetworkResult<Unit> {
    return viewModel.repository.syncSubjectDetail(studentId, subject)
}

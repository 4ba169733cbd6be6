/*
 * Wraps the repository's subject sync for one student as a callable, which
 * ParentViewModel.syncSubjects runs under its subjects:<id> key.
 */
package com.elnobex.parent.ui

import com.elnobex.parent.data.ElnoBexRepository
import com.elnobex.parent.network.NetworkResult

class SyncSubjectsAction(
    private val repository: ElnoBexRepository,
    private val studentId: String,
) {
    suspend operator fun invoke(): NetworkResult<Unit> = repository.syncSubjects(studentId)
}

/*
 * Runs the student-record delete in a coroutine, marking the keyed action as submitting before the
 * repository call and replacing that state with a success or error message afterward.
 */
package com.elnobex.parent.ui.admin

import androidx.lifecycle.viewModelScope
import com.elnobex.parent.network.NetworkResult
import kotlinx.coroutines.launch

// ── 학생 ────────────────────────────────────────────────────
// Deletes a student record and drops it from the local list on success.
internal fun AdminViewModel.deleteStudent(recordId: String) = viewModelScope.launch {
    val key = "deleteStudent:$recordId"
    if (isBusy(key)) return@launch
    setAction(key, AdminActionState(isSubmitting = true))
    when (val r = repository.deleteAdminStudent(recordId)) {
        is NetworkResult.Success -> {
            setAction(key, AdminActionState(successMessage = "삭제했습니다."))
            // The list is updated by filtering out the deleted id rather than reloading, and a
            // failure leaves it unchanged.
            _students.value = _students.value.filter { it.id != recordId }
        }
        else -> setAction(key, AdminActionState(errorMessage = errorOf(r)))
    }
}

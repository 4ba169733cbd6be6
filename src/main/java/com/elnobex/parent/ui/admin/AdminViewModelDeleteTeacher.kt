/*
 * Deletes a teacher in a coroutine: the per-teacher key is checked with isBusy and set to
 * submitting, then to errorOf's message or a success message, and a NetworkResult.Success result
 * triggers reloadAll.
 */
package com.elnobex.parent.ui.admin

import androidx.lifecycle.viewModelScope
import com.elnobex.parent.network.NetworkResult
import kotlinx.coroutines.launch

// ── 강사 ────────────────────────────────────────────────────
internal fun AdminViewModel.deleteTeacher(teacherId: String) = viewModelScope.launch {
    val key = "deleteTeacher:$teacherId"
    if (isBusy(key)) return@launch
    setAction(key, AdminActionState(isSubmitting = true))
    val r = repository.deleteAdminTeacher(teacherId)
    val error = errorOf(r)
    setAction(
        key,
        if (error != null) AdminActionState(errorMessage = error)
        else AdminActionState(successMessage = "삭제했습니다."),
    )
    if (r is NetworkResult.Success) {
        reloadAll()
    }
}

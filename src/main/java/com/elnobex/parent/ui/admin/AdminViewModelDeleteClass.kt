/*
 * Deletes one class in a coroutine, tracking its progress as an action state keyed by the class
 * id, and reloads all admin data after a successful delete.
 */
package com.elnobex.parent.ui.admin

import androidx.lifecycle.viewModelScope
import com.elnobex.parent.network.NetworkResult
import kotlinx.coroutines.launch

// ── 클래스 ──────────────────────────────────────────────────
internal fun AdminViewModel.deleteClass(classId: String) = viewModelScope.launch {
    val key = "deleteClass:$classId"
    // A repeat request for the same class ends here while isBusy reports its key.
    if (isBusy(key)) return@launch
    setAction(key, AdminActionState(isSubmitting = true))
    val r = repository.deleteAdminClass(classId)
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

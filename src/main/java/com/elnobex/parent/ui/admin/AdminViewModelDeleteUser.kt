/*
 * Follows the same sequence as the other deletes (an isBusy check on the key, then submitting,
 * then the result state) and reloads all admin data only on NetworkResult.Success.
 */
package com.elnobex.parent.ui.admin

import androidx.lifecycle.viewModelScope
import com.elnobex.parent.network.NetworkResult
import kotlinx.coroutines.launch

// ── 사용자 (영구 삭제) ──────────────────────────────────────
// Permanently deletes a user account; errors are passed through serverPending.
internal fun AdminViewModel.deleteUser(userId: String) = viewModelScope.launch {
    val key = "deleteUser:$userId"
    if (isBusy(key)) return@launch
    setAction(key, AdminActionState(isSubmitting = true))
    val r = repository.deleteUserPermanently(userId)
    val error = errorOf(r)
    setAction(
        key,
        if (error != null) AdminActionState(errorMessage = serverPending(r, error))
        else AdminActionState(successMessage = "삭제했습니다."),
    )
    if (r is NetworkResult.Success) {
        reloadAll()
    }
}

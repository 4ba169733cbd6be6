/*
 * Activates a user account under a per-user action key and reloads everything only on success.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.NetworkResult

internal suspend fun AdminViewModel.activateUserAction(userId: String) {
    // Same key as deactivation, so both toggles share one busy check and action state.
    val key = "activeToggle:$userId"
    if (isBusy(key)) return
    setAction(key, AdminActionState(isSubmitting = true))
    val r = repository.activateUser(userId)
    val err = errorOf(r)
    setAction(
        key, if (err == null) AdminActionState(successMessage = "활성화했습니다.") else
            AdminActionState(errorMessage = serverPending(r, err))
    )
    if (r is NetworkResult.Success) reloadAll()
}

/*
 * Deactivates a user account, sharing the activation toggle's action key, and reloads everything
 * only on success.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.NetworkResult

internal suspend fun AdminViewModel.deactivateUserAction(userId: String) {
    val key = "activeToggle:$userId"
    if (isBusy(key)) return
    setAction(key, AdminActionState(isSubmitting = true))
    val r = repository.deactivateUser(userId)
    val err = errorOf(r)
    // Unlike activation, the error is shown without being passed through serverPending.
    setAction(
        key, if (err == null) AdminActionState(successMessage = "비활성화했습니다.") else
            AdminActionState(errorMessage = err)
    )
    if (r is NetworkResult.Success) reloadAll()
}

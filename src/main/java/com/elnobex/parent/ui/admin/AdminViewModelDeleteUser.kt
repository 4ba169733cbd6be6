package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.NetworkResult

// ── 사용자 (영구 삭제) ──────────────────────────────────────
// Permanently deletes a user account; errors are passed through serverPending.
internal suspend fun AdminViewModel.deleteUser(userId: String) {
    val key = "deleteUser:$userId"
    // Repeat calls for the same user are ignored while one runs.
    if (isBusy(key)) return
    setAction(key, AdminActionState(inProgress = true))
    val r = repository.deleteUserPermanently(userId)
    val error = errorOf(r)
    setAction(
        key,
        if (error != null) AdminActionState(pendingNotice = serverPending(r, error))
        else AdminActionState(message = "삭제했습니다."),
    )
    if (r is NetworkResult.Success) {
        reloadAll()
    }
}

package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.NetworkResult

// ── 강사 ────────────────────────────────────────────────────
internal suspend fun AdminViewModel.deleteTeacher(teacherId: String) {
    val key = "deleteTeacher:$teacherId"
    // Repeat deletes of the same teacher are ignored while one runs.
    if (isBusy(key)) return
    setAction(key, AdminActionState(inProgress = true))
    val r = repository.deleteAdminTeacher(teacherId)
    val error = errorOf(r)
    setAction(
        key,
        if (error != null) AdminActionState(pendingNotice = error)
        else AdminActionState(message = "삭제했습니다."),
    )
    // Reload only after success.
    if (r is NetworkResult.Success) {
        reloadAll()
    }
}

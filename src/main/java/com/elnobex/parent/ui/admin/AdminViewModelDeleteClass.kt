package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.NetworkResult

// ── 클래스 ──────────────────────────────────────────────────
internal suspend fun AdminViewModel.deleteClass(classId: String) {
    val key = "deleteClass:$classId"
    // Keyed per class id, so a repeat delete of the same class is ignored while the first runs.
    if (isBusy(key)) return
    setAction(key, AdminActionState(inProgress = true))
    val r = repository.deleteAdminClass(classId)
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

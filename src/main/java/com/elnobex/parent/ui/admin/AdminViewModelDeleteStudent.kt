package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.NetworkResult

// ── 학생 ────────────────────────────────────────────────────
// Deletes a student record and drops it from the local list on success.
internal suspend fun AdminViewModel.deleteStudent(recordId: String) {
    val key = "deleteStudent:$recordId"
    // Repeat deletes of the same record are ignored while one runs.
    if (isBusy(key)) return
    setAction(key, AdminActionState(inProgress = true))
    when (val r = repository.deleteAdminStudent(recordId)) {
        is NetworkResult.Success -> {
            setAction(key, AdminActionState(message = "삭제했습니다."))
            // Drops the row locally instead of calling reloadAll.
            _students.value = _students.value.filter { it.id != recordId }
        }
        else -> setAction(key, AdminActionState(pendingNotice = errorOf(r)))
    }
}

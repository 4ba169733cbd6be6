package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.NetworkResult

// Deletes a student profile and reloads all admin data on success.
internal suspend fun AdminViewModel.deleteStudentProfile(studentId: String) {
    val key = "deleteProfile:$studentId"
    // A second call for the same id is ignored while the first runs.
    if (isBusy(key)) return
    setAction(key, AdminActionState(inProgress = true))
    val r = repository.deleteStudentProfile(studentId)
    val error = errorOf(r)
    setAction(
        key,
        if (error != null) AdminActionState(pendingNotice = error)
        else AdminActionState(message = "학생을 삭제했습니다."),
    )
    // On failure the notice stays and nothing is reloaded.
    if (r is NetworkResult.Success) {
        reloadAll()
    }
}

package com.elnobex.parent.ui.admin

/** 사용자 비밀번호를 재설정합니다. */
suspend fun AdminViewModel.resetPassword(userId: String, newPassword: String) {
    val key = "resetPassword:$userId"
    // A second reset for the same user is ignored while one is running.
    if (isBusy(key)) return
    setAction(key, AdminActionState(running = true))
    val result = repository.resetUserPassword(userId, newPassword)
    // errorOf gives null for a success, which picks the message state.
    val error = errorOf(result)
    val state = if (error != null) {
        AdminActionState(error = error)
    } else {
        AdminActionState(message = "비밀번호를 변경했습니다.")
    }
    setAction(key, state)
}

/*
 * Resets a user's password through the repository, reporting submitting, success or error state
 * under a per-user action key.
 */
package com.elnobex.parent.ui.admin

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** 사용자 비밀번호를 재설정합니다. */
fun AdminViewModel.resetPassword(userId: String, newPassword: String) = viewModelScope.launch {
    val key = "resetPassword:$userId"
    if (isBusy(key)) return@launch
    setAction(key, AdminActionState(isSubmitting = true))
    val result = repository.resetUserPassword(userId, newPassword)
    val error = errorOf(result)
    // Success is judged by errorOf returning null, not by checking the result's type.
    val state = if (error != null) {
        AdminActionState(errorMessage = error)
    } else {
        AdminActionState(successMessage = "비밀번호를 변경했습니다.")
    }
    setAction(key, state)
}

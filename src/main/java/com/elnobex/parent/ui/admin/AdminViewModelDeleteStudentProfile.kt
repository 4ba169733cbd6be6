/*
 * Runs the profile delete in a coroutine under the key "deleteProfile:<id>", which the isBusy
 * check and the submitting, success and error action states all share.
 */
package com.elnobex.parent.ui.admin

import androidx.lifecycle.viewModelScope
import com.elnobex.parent.network.NetworkResult
import kotlinx.coroutines.launch

// Deletes a student profile and reloads all admin data on success.
internal fun AdminViewModel.deleteStudentProfile(studentId: String) = viewModelScope.launch {
    val key = "deleteProfile:$studentId"
    if (isBusy(key)) return@launch
    setAction(key, AdminActionState(isSubmitting = true))
    val r = repository.deleteStudentProfile(studentId)
    // A null from errorOf selects the success message.
    val error = errorOf(r)
    setAction(
        key,
        if (error != null) AdminActionState(errorMessage = error)
        else AdminActionState(successMessage = "학생을 삭제했습니다."),
    )
    if (r is NetworkResult.Success) {
        reloadAll()
    }
}

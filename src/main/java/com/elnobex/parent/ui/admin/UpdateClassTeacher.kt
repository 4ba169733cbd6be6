/*
 * Sets or clears a class's teacher on the server and copies the change into the cached class list
 * on success.
 */
package com.elnobex.parent.ui.admin

import androidx.lifecycle.viewModelScope
import com.elnobex.parent.network.NetworkResult
import kotlinx.coroutines.launch

/** 반의 담당 선생님을 직접 변경합니다. */
fun AdminViewModel.updateClassTeacher(classId: String, teacherId: String?) = viewModelScope.launch {
    val key = "classTeacher:$classId"
    if (isBusy(key)) return@launch
    setAction(key, AdminActionState(isSubmitting = true))
    // teacherId may be null; it is sent as given and stored the same way by the copy below.
    when (val result = repository.updateClassTeacher(classId, teacherId)) {
        is NetworkResult.Success -> {
            setAction(key, AdminActionState(successMessage = "담당 선생님을 변경했습니다."))
            // Only the class with a matching id changes; every other class passes through
            // unchanged.
            _classes.value = _classes.value.map {
                if (it.id == classId) it.copy(teacherId = teacherId) else it
            }
        }
        else -> setAction(key, AdminActionState(errorMessage = errorOf(result)))
    }
}

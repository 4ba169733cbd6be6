/*
 * Unlinks a student from a parent on the server and, on success, drops that student from the
 * parent's cached children list.
 */
package com.elnobex.parent.ui.admin

import androidx.lifecycle.viewModelScope
import com.elnobex.parent.network.NetworkResult
import kotlinx.coroutines.launch

fun AdminViewModel.unlinkChild(parentId: String, studentId: String) = viewModelScope.launch {
    val key = "unlinkChild:$parentId:$studentId"
    if (isBusy(key)) return@launch
    setAction(key, AdminActionState(isSubmitting = true))
    when (val result = repository.unlinkParentChild(parentId, studentId)) {
        is NetworkResult.Success -> {
            setAction(key, AdminActionState(successMessage = "연결을 해제했습니다."))
            // If the parent has no cached list, orEmpty gives an empty list, so the map gains an
            // empty entry for that parent.
            val updated = mapOf(parentId to (_parentChildren.value[parentId].orEmpty().filter { it.id != studentId }))
            _parentChildren.value = _parentChildren.value + updated
        }
        else -> setAction(key, AdminActionState(errorMessage = errorOf(result)))
    }
}

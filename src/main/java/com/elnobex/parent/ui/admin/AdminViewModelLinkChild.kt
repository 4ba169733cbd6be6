package com.elnobex.parent.ui.admin

import androidx.lifecycle.viewModelScope
import com.elnobex.parent.network.NetworkResult
import kotlinx.coroutines.launch

/**
 * Link a student to a parent. Refuses when the student is already linked to
 * another parent.
 */
internal fun AdminViewModel.linkChild(parentId: String, studentId: String) = viewModelScope.launch {
    // Keyed by parent, so a second link for that parent is ignored while one runs, whatever the
    // student.
    val key = "linkChild:$parentId"
    if (isBusy(key)) return@launch
    val existing = parentOfStudent(studentId)
    // A student already linked to this same parent still goes on to the server.
    if (existing != null && existing != parentId) {
        // Show the other parent's login id when known, otherwise their id.
        val name = _users.value.firstOrNull { it.id == existing }?.loginId ?: existing
        setAction(
            key,
            AdminActionState(
                errorMessage = "이미 다른 학부모($name)에게 연결된 학생입니다.",
            ),
        )
        return@launch
    }
    setAction(key, AdminActionState(isSubmitting = true))
    when (val r = repository.linkParentChild(parentId, studentId)) {
        is NetworkResult.Success -> {
            setAction(key, AdminActionState(successMessage = "자녀를 연결했습니다."))
            // Refresh only this parent's children.
            loadParentChildren(parentId)
        }
        else -> setAction(key, AdminActionState(errorMessage = errorOf(r)))
    }
}

package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.NetworkResult

/** 반의 담당 선생님을 직접 변경합니다. */
suspend fun AdminViewModel.updateClassTeacher(classId: String, teacherId: String) {
    // One change per class at a time; repeat calls are ignored until this finishes.
    val key = "classTeacher:$classId"
    if (isBusy(key)) return
    setAction(key, AdminActionState(running = true))
    when (val result = repository.updateClassTeacher(classId, teacherId)) {
        is NetworkResult.Success -> {
            setAction(key, AdminActionState(message = "담당 선생님을 변경했습니다."))
            // Patches only the matching class locally, with no refetch.
            _classes.value = _classes.value.map {
                if (it.id == classId) it.copy(teacherId = teacherId) else it
            }
        }
        else -> setAction(key, AdminActionState(error = errorOf(result)))
    }
}

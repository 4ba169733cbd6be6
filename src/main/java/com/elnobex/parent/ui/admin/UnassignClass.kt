package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.NetworkResult

/** 학생-반 매핑을 해지합니다. */
suspend fun AdminViewModel.unassignClass(recordId: String, classId: String, studentId: String) {
    // Shares the "assignClass:" key, so any action keyed this way for the record waits while this
    // runs.
    val key = "assignClass:$recordId"
    if (isBusy(key)) return
    setAction(key, AdminActionState(running = true))
    when (val result = repository.unassignClass(classId, studentId)) {
        is NetworkResult.Success -> {
            setAction(key, AdminActionState(message = "반 배정을 해제했습니다."))
            // The local record is patched only after the server succeeds.
            _students.value = _students.value.map {
                if (it.id == recordId) it.copy(classId = null) else it
            }
        }
        else -> setAction(key, AdminActionState(error = errorOf(result)))
    }
}

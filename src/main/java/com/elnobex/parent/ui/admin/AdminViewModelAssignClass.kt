/*
 * Assigns a student to a class and, on success, patches the matching record's classId locally
 * instead of reloading.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.NetworkResult

/** 반 배정(재배정). 성공 시 로컬 목록의 반 정보를 갱신. */
internal suspend fun AdminViewModel.assignClassAction(recordId: String, classId: String, studentId: String) {
    // The key uses the record id, while the request sends the student id.
    val key = "assignClass:$recordId"
    if (isBusy(key)) return
    setAction(key, AdminActionState(isSubmitting = true))
    when (val r = repository.assignClass(classId, studentId)) {
        is NetworkResult.Success -> {
            setAction(key, AdminActionState(successMessage = "반을 배정했습니다."))
            _students.value = _students.value.map {
                if (it.id == recordId) it.copy(classId = classId) else it
            }
        }
        else -> setAction(key, AdminActionState(errorMessage = errorOf(r)))
    }
}

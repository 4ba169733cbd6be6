/*
 * Removes a student's class assignment on the server, then clears classId on the matching cached
 * student record so the list shows the change without reloading.
 */
package com.elnobex.parent.ui.admin

import androidx.lifecycle.viewModelScope
import com.elnobex.parent.network.NetworkResult
import kotlinx.coroutines.launch

/** 학생-반 매핑을 해지합니다. */
fun AdminViewModel.unassignClass(recordId: String, classId: String, studentId: String) = viewModelScope.launch {
    // The key uses the record id, so a second call for the same record is dropped while isBusy
    // reports it busy.
    val key = "assignClass:$recordId"
    if (isBusy(key)) return@launch
    setAction(key, AdminActionState(isSubmitting = true))
    when (val result = repository.unassignClass(classId, studentId)) {
        is NetworkResult.Success -> {
            setAction(key, AdminActionState(successMessage = "반 배정을 해제했습니다."))
            _students.value = _students.value.map {
                if (it.id == recordId) it.copy(classId = null) else it
            }
        }
        else -> setAction(key, AdminActionState(errorMessage = errorOf(result)))
    }
}

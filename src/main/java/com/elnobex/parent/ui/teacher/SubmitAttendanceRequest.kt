/*
 * Saves a student's attendance through the repository and records progress and outcome as a submit
 * state under the key "attendance:<studentId>". A second call for the same student is dropped
 * while the first is still submitting, and onSuccess runs only after a successful save.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.AttendanceRequestDto

internal suspend fun TeacherViewModel.submitAttendanceRequest(
    studentId: String,
    body: AttendanceRequestDto,
    onSuccess: () -> Unit,
) {
    val key = "attendance:$studentId"
    if (_submitStates.value[key]?.isSubmitting == true) return
    setSubmit(key, SubmitState(true))
    var strippedUnexcused = false
    var result = repository.submitAttendance(studentId, body)
    // If a non-null unexcused value was sent and rejectsField reports that the server rejected
    // that field, the request is resent once with it cleared, and the success message then notes
    // the mark was not saved.
    if (body.unexcused != null && rejectsField(result, "unexcused")) {
        strippedUnexcused = true
        result = repository.submitAttendance(studentId, body.copy(unexcused = null))
    }
    when (result) {
        is NetworkResult.Success -> {
            val msg =
                "출결을 저장했습니다." +
                    if (strippedUnexcused) {
                        " (무단 결석 체크는 서버 업데이트 전이라 저장되지 않았습니다.)"
                    } else {
                        ""
                    }
            setSubmit(key, SubmitState(successMessage = msg))
            onSuccess()
        }
        is NetworkResult.ApiError -> setSubmit(key, SubmitState(errorMessage = result.message))
        is NetworkResult.NetworkError -> setSubmit(key, SubmitState(errorMessage = result.message))
    }
}

/*
 * Saves a teacher's counseling note for one student and records progress under a per-student key
 * in the shared submit-state map, so repeated taps on save are dropped.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.TeacherNoteRequestDto

/** 상담 기록 저장. 같은 학생의 기록을 이미 저장 중이면 무시한다. */
internal suspend fun TeacherViewModel.submitTeacherNoteRequest(
    studentId: String,
    body: TeacherNoteRequestDto,
    onSuccess: () -> Unit
) {
    val key = "note:$studentId"
    // A second call for the same student returns here without a request while the first is still
    // pending.
    if (_submitStates.value[key]?.isSubmitting == true) return
    setSubmit(key, SubmitState(isSubmitting = true))
    when (val r = repository.submitTeacherNote(studentId, body)) {
        is NetworkResult.Success -> {
            setSubmit(
                key, SubmitState(
                    successMessage = "상담 기록을 저장했습니다. 이제 학부모에게 보입니다."
                )
            )
            // This runs only after the success state is stored; neither error branch calls it.
            onSuccess()
        }
        is NetworkResult.ApiError -> setSubmit(key, SubmitState(errorMessage = r.message))
        is NetworkResult.NetworkError -> setSubmit(key, SubmitState(errorMessage = r.message))
    }
}

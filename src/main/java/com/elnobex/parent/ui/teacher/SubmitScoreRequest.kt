/*
 * Saves a student's score record and publishes the outcome as a submit state under
 * "score:<studentId>", calling onSuccess only after a successful save.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.ScoreRecordRequestDto

internal suspend fun TeacherViewModel.submitScoreRequest(
    studentId: String,
    body: ScoreRecordRequestDto,
    onSuccess: () -> Unit,
) {
    val key = "score:$studentId"
    // A second tap for the same student is ignored while the earlier request is still marked as
    // submitting.
    if (_submitStates.value[key]?.isSubmitting == true) return
    setSubmit(key, SubmitState(true))
    when (val result = repository.submitScore(studentId, body)) {
        is NetworkResult.Success -> {
            setSubmit(key, SubmitState(successMessage = "성적을 저장했습니다."))
            onSuccess()
        }
        is NetworkResult.ApiError -> setSubmit(key, SubmitState(errorMessage = result.message))
        is NetworkResult.NetworkError -> setSubmit(key, SubmitState(errorMessage = result.message))
    }
}

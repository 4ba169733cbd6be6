/*
 * Saves a student's lesson and homework record, tracking it as a submit state under
 * "subjectRecord:<studentId>" so that repeat calls are ignored while one is in flight. Either the
 * API error message or the network error message becomes the state's error, and a successful save
 * sets a success message and then calls onSuccess.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.SubjectRecordRequestDto

internal suspend fun TeacherViewModel.submitSubjectRecordRequest(
    studentId: String,
    body: SubjectRecordRequestDto,
    onSuccess: () -> Unit,
) {
    val key = "subjectRecord:$studentId"
    if (_submitStates.value[key]?.isSubmitting == true) return
    setSubmit(key, SubmitState(true))
    var strippedComment = false
    var result = repository.submitSubjectRecord(studentId, body)
    // When a non-null comment was sent and rejectsField reports the server refused the "comment"
    // field, the record is resent once without it, and the success message then says the comment
    // was not saved.
    if (body.comment != null && rejectsField(result, "comment")) {
        strippedComment = true
        result = repository.submitSubjectRecord(studentId, body.copy(comment = null))
    }
    when (result) {
        is NetworkResult.Success -> {
            val msg =
                "수업·숙제 기록을 저장했습니다." +
                    if (strippedComment) {
                        " (선생님 코멘트는 서버 업데이트 전이라 저장되지 않았습니다.)"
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

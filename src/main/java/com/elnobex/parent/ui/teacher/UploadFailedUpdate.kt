/*
 * Handles a failed attachment upload by stopping the save, clearing progress and setting an error.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.AttachmentDto

class UploadFailedUpdate(
    private val missing: Boolean,
    private val local: DraftAttachment.Local,
    private val model: LessonPostViewModel,
    private val r: NetworkResult<AttachmentDto>,
) : (LessonPostState) -> LessonPostState {
    override fun invoke(state: LessonPostState): LessonPostState =
        state.copy(
            isSaving = false,
            progress = null,
            error = if (missing) {
                "서버가 아직 새 수업 기록(첨부파일·개별내용·임시저장·보충수업·알림장)을 지원하지 않습니다. 서버 업데이트 전에는 정규수업의 수업 내용과 숙제만 바로 전송할 수 있습니다."
            } else {
                "${local.name} 업로드 실패: ${model.errorText(r)}"
            },
        )
}

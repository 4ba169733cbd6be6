/*
 * Handles an attachment whose bytes could not be read: it stops saving and asks the user to delete
 * the named file and attach it again.
 */
package com.elnobex.parent.ui.teacher

class UnreadableFileUpdate(
    private val local: DraftAttachment.Local,
) : (LessonPostState) -> LessonPostState {
    override fun invoke(state: LessonPostState): LessonPostState =
        state.copy(
            isSaving = false,
            progress = null,
            error = "${local.name} 파일을 읽을 수 없습니다. 목록에서 삭제한 뒤 다시 첨부해 주세요.",
        )
}

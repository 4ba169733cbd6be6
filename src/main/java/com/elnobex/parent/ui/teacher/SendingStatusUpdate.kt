/*
 * Sets the progress text to a send-to-parents label when send is true, and otherwise to a
 * temporary-save label.
 */
package com.elnobex.parent.ui.teacher

class SendingStatusUpdate(
    private val send: Boolean,
) : (LessonPostState) -> LessonPostState {
    override fun invoke(state: LessonPostState): LessonPostState =
        state.copy(progress = if (send) "학부모에게 전송하는 중..." else "임시저장하는 중...")
}

package com.elnobex.parent.ui.teacher

object SetSaveFlagUpdate : (LessonPostState) -> LessonPostState {
    /**
     * Clears earlier messages and the last sent lesson before a new save.
     */
    override fun invoke(state: LessonPostState): LessonPostState =
        state.copy(saving = true, noticeMessage = null, saveMessage = null, lastSentLesson = null)
}

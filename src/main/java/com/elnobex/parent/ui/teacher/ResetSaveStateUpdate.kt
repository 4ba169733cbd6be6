/*
 * Clears only transferBusy and leaves isSaving and progress as they were.
 */
package com.elnobex.parent.ui.teacher

object ResetSaveStateUpdate : (LessonPostState) -> LessonPostState {
    override fun invoke(state: LessonPostState): LessonPostState =
        state.copy(transferBusy = false)
}

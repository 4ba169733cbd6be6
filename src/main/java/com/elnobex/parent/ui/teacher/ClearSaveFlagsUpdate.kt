/*
 * Ends a save or transfer by clearing both busy flags and the progress text, while keeping message
 * and error.
 */
package com.elnobex.parent.ui.teacher

object ClearSaveFlagsUpdate : (LessonPostState) -> LessonPostState {
    override fun invoke(state: LessonPostState): LessonPostState =
        state.copy(
            transferBusy = false,
            isSaving = false,
            progress = null,
        )
}

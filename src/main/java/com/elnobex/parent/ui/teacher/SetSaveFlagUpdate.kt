/*
 * Starts a save by setting isSaving and clearing message, error and any earlier sentResult.
 */
package com.elnobex.parent.ui.teacher

object SetSaveFlagUpdate : (LessonPostState) -> LessonPostState {
    override fun invoke(state: LessonPostState): LessonPostState =
        state.copy(isSaving = true, message = null, error = null, sentResult = null)
}

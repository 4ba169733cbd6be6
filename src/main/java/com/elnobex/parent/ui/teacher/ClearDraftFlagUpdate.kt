/*
 * Ends draft loading by clearing draftsLoading and changes no other field.
 */
package com.elnobex.parent.ui.teacher

object ClearDraftFlagUpdate : (LessonPostState) -> LessonPostState {
    override fun invoke(state: LessonPostState): LessonPostState =
        state.copy(draftsLoading = false)
}

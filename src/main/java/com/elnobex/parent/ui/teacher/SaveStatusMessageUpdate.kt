/*
 * Shows msg as an error and clears any message, leaving the busy flags untouched.
 */
package com.elnobex.parent.ui.teacher

class SaveStatusMessageUpdate(
    private val msg: String,
) : (LessonPostState) -> LessonPostState {
    override fun invoke(state: LessonPostState): LessonPostState =
        state.copy(message = null, error = msg)
}

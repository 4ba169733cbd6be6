package com.elnobex.parent.ui.teacher

internal class ShowError(private val message: String) : (LessonPostState) -> LessonPostState {
    /**
     * Shows the message as the screen's error line.
     */
    override fun invoke(it: LessonPostState): LessonPostState = it.copy(error = message)
}

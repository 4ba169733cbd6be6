package com.elnobex.parent.ui.teacher

private class ShowError(private val message: String) : (LessonPostState) -> LessonPostState {
    /**
     * Clears lessonEntryId while showing the message, as UpdateForm does on edits.
     */
    override fun invoke(it: LessonPostState): LessonPostState = it.copy(lessonEntryId = null, error = message)
}

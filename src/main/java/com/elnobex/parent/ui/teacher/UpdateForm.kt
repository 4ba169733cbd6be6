package com.elnobex.parent.ui.teacher

private class UpdateForm(private val block: (LessonForm) -> LessonForm) : (LessonPostState) -> LessonPostState {
    /**
     * Any form edit clears lessonEntryId and the current error message.
     */
    override fun invoke(it: LessonPostState): LessonPostState =
        it.copy(form = block(it.form), lessonEntryId = null, error = null)
}

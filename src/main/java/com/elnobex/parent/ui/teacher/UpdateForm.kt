package com.elnobex.parent.ui.teacher

internal class UpdateForm(private val block: (LessonForm) -> LessonForm) : (LessonPostState) -> LessonPostState {
    /**
     * Any form edit clears the current error message.
     */
    override fun invoke(it: LessonPostState): LessonPostState =
        it.copy(form = block(it.form), error = null)
}

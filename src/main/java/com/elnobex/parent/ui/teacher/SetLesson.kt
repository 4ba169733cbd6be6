/*
 * Sets the lesson text, keeping only its first MAX_TEXT characters.
 */
package com.elnobex.parent.ui.teacher

internal class SetLesson(private val v: String) : (LessonForm) -> LessonForm {
    override fun invoke(it: LessonForm): LessonForm = it.copy(lesson = v.take(LessonPostViewModel.MAX_TEXT))
}

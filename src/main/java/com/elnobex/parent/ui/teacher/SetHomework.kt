/*
 * Sets the homework text, keeping only its first MAX_TEXT characters.
 */
package com.elnobex.parent.ui.teacher

internal class SetHomework(private val v: String) : (LessonForm) -> LessonForm {
    override fun invoke(it: LessonForm): LessonForm = it.copy(homework = v.take(LessonPostViewModel.MAX_TEXT))
}

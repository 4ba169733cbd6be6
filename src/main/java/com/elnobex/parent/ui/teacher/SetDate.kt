/*
 * Replaces the form's date with the given string as is.
 */
package com.elnobex.parent.ui.teacher

internal class SetDate(private val v: String) : (LessonForm) -> LessonForm {
    override fun invoke(it: LessonForm): LessonForm = it.copy(date = v)
}

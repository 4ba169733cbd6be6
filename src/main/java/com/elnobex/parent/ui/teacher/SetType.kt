/*
 * Replaces the form's lesson type with the given one.
 */
package com.elnobex.parent.ui.teacher

internal class SetType(private val v: LessonType) : (LessonForm) -> LessonForm {
    override fun invoke(it: LessonForm): LessonForm = it.copy(lessonType = v)
}

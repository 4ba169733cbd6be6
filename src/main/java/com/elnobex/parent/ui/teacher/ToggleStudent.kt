/*
 * Flips one student's selection: removes the id if present, otherwise adds it.
 */
package com.elnobex.parent.ui.teacher

internal class ToggleStudent(private val id: String) : (LessonForm) -> LessonForm {
    override fun invoke(f: LessonForm): LessonForm = f.copy(
        selected = if (f.selected.contains(id)) f.selected - id else f.selected + id,
    )
}

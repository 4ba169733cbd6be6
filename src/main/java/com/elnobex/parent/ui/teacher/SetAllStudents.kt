/*
 * Selects every student in the view model's current list, or clears the selection; a null list
 * selects none.
 */
package com.elnobex.parent.ui.teacher

internal class SetAllStudents(private val on: Boolean, private val viewModel: LessonPostViewModel) : (LessonForm) -> LessonForm {
    override fun invoke(f: LessonForm): LessonForm = f.copy(
        selected = if (on) viewModel.state.value.students.orEmpty().map { it.id }.toSet() else emptySet(),
    )
}

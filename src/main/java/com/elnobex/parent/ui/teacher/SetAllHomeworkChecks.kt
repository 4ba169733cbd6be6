/*
 * Gives every selected student the same homework check, replacing their entries and keeping the
 * rest.
 */
package com.elnobex.parent.ui.teacher

internal class SetAllHomeworkChecks(private val check: HomeworkCheck) : (LessonForm) -> LessonForm {
    override fun invoke(f: LessonForm): LessonForm = f.copy(
        homeworkChecks = f.homeworkChecks + f.selected.associateWith { check },
    )
}

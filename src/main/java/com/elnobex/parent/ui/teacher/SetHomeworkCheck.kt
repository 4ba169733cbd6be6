/*
 * Toggles one student's homework check: choosing the value already set removes the entry, and any
 * other value replaces it.
 */
package com.elnobex.parent.ui.teacher

internal class SetHomeworkCheck(
    private val id: String,
    private val check: HomeworkCheck,
) : (LessonForm) -> LessonForm {
    override fun invoke(f: LessonForm): LessonForm = f.copy(
        homeworkChecks = if (f.homeworkChecks[id] == check) {
            f.homeworkChecks - id
        } else {
            f.homeworkChecks + (id to check)
        },
    )
}

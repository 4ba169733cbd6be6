/*
 * Click callback that asks the view model to set all-students to the inverse of allChecked.
 */
package com.elnobex.parent.ui.teacher

internal class AllStudentsToggle(
    private val viewModel: LessonPostViewModel,
    private val allChecked: Boolean
) : Function0<Unit> {
    override fun invoke() {
        viewModel.setAllStudents(!allChecked)
    }
}

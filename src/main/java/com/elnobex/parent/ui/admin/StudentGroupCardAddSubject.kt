/*
 * Click handler that asks the view model to add subject s to the given student group.
 */
package com.elnobex.parent.ui.admin

internal class StudentGroupCardAddSubject(private val viewModel: AdminViewModel, private val group: StudentGroup, private val s: String) : () -> Unit {
    override fun invoke() {
        viewModel.addSubjectToStudent(group, s)
    }
}

/*
 * Sends the student-create form to the view model, then clears the name and school fields. Grade
 * and selected subjects are kept.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class StudentCreateCardSubmit(private val viewModel: AdminViewModel, private val nameDelegate: MutableState<String>, private val schoolDelegate: MutableState<String>, private val gradeDelegate: MutableState<String>, private val subjectsDelegate: MutableState<Set<String>>) : () -> Unit {
    override fun invoke() {
        // Subjects are passed in SUBJECTS order, not click order. Any selected value missing from
        // SUBJECTS is dropped.
        viewModel.addStudent(
            nameDelegate.value.trim(),
            schoolDelegate.value.trim(),
            gradeDelegate.value,
            SUBJECTS.filter { it in subjectsDelegate.value }
        )
        // Fields are cleared as soon as addStudent returns, whatever the request's outcome.
        nameDelegate.value = ""
        schoolDelegate.value = ""
    }
}

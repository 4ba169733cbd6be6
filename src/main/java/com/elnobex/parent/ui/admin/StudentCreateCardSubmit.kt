package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class StudentCreateCardSubmit(private val viewModel: AdminViewModel, private val nameDelegate: MutableState<String>, private val schoolDelegate: MutableState<String>, private val gradeDelegate: MutableState<String>, private val subjectsDelegate: MutableState<Set<String>>) : () -> Unit {
    override fun invoke() {
        // Subjects go in SUBJECTS order; selected names not in SUBJECTS are dropped.
        viewModel.addStudent(
            studentCreateCardLambda31(nameDelegate).trim(),
            studentCreateCardLambda25(schoolDelegate).trim(),
            studentCreateCardLambda28(gradeDelegate),
            SUBJECTS.filter { it in studentCreateCardLambda34(subjectsDelegate) }
        )
        // Grade and subjects are kept for the next entry.
        studentCreateCardLambda32(nameDelegate, "")
        studentCreateCardLambda26(schoolDelegate, "")
    }
}

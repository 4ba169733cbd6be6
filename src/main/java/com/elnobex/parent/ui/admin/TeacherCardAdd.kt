/*
 * Click handler that builds a new-teacher request from the selected subject and the trimmed name.
 * Afterwards it clears only the name, so the subject stays selected.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.TeacherCreateRequestDto

internal class TeacherCardAdd(private val viewModel: AdminViewModel, private val subjectDelegate: MutableState<String>, private val nameDelegate: MutableState<String>) : () -> Unit {
    override fun invoke() {
        viewModel.addTeacher(
            TeacherCreateRequestDto(
                subjectDelegate.value,
                nameDelegate.value.trim(),
            )
        )
        nameDelegate.value = ""
    }
}

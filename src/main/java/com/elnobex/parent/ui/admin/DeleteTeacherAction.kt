/*
 * Returns a click callback that deletes the given teacher through the view model.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.TeacherDto

internal fun deleteTeacherClick(
    teacher: TeacherDto,
    viewModel: AdminViewModel,
): () -> Unit = {
    viewModel.deleteTeacher(teacher.id)
}

/*
 * Applies a fetched student list by stopping loading and storing the list and the view model's
 * error text.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.ClassStudentDto

internal class SelectClassStudents(
    private val students: List<ClassStudentDto>?,
    private val viewModel: LessonPostViewModel,
    private val result: NetworkResult<List<ClassStudentDto>>,
) : (LessonPostState) -> LessonPostState {
    /**
     * A non-null list trims the selection to its ids, so selected {a,b} with students {b,c} keeps
     * {b}; a null list leaves the form unchanged.
     */
    override fun invoke(st: LessonPostState): LessonPostState = st.copy(
        studentsLoading = false,
        students = students,
        studentsError = viewModel.errorText(result),
        form = students?.map { it.id }?.toSet()?.let { ids ->
            st.form.copy(selected = st.form.selected.intersect(ids))
        } ?: st.form,
    )
}

/*
 * Renders one lazy-list item as a ClassCard. It reads teachers, classes and action states from
 * Compose State so the item recomposes when they change. It hands the card a per-class student
 * counter and a delete handler that goes through the shared confirmation state.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.elnobex.parent.network.dto.ClassInfoDto
import com.elnobex.parent.network.dto.StudentRecordDto
import com.elnobex.parent.network.dto.TeacherDto

internal class ClassListItem(
    private val viewModel: AdminViewModel,
    private val students: State<List<StudentRecordDto>>,
    private val teachers: State<List<TeacherDto>>,
    private val classes: State<List<ClassInfoDto>>,
    private val actionStates: State<Map<String, AdminActionState>>,
    private val pendingConfirm: MutableState<Triple<String, String, () -> Unit>?>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        val teachersList = teachers.value
        val classesList = classes.value
        // Keyed on the State holder, not the list, so one counter is kept across list updates; it
        // still reads students.value on each call.
        val function = remember(students) { ClassStudentCount(students) }
        ClassCard(
            viewModel,
            teachersList,
            classesList,
            function,
            actionStates.value,
            ClassDeleteRequest(viewModel, pendingConfirm)
        )
    }
}

/*
 * Callback that, when a teacher is picked, stores that teacher as the shared quick target, wrapped
 * in QuickTarget.Teacher.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

import com.elnobex.parent.network.dto.TeacherDto

internal class SelectTeacherTarget(
    private val quickTarget: MutableState<QuickTarget?>,
) : (TeacherDto) -> Unit {
    override fun invoke(teacher: TeacherDto) {
        quickTarget.value = QuickTarget.Teacher(teacher)
    }
}

/*
 * Stores the selected teacher label; unlike the subject setter, it clears nothing else.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

/** ClassCard 의 담당 강사 선택. */
internal class TeacherLabelSetter(private val teacherLabel: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(s: String) { teacherLabel.value = s }
}

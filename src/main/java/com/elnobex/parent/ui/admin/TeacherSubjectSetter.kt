/*
 * Replaces the teacher subject state value, so its readers recompose.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal fun setTeacherSubject(teacherSubject: MutableState<String>, it: String) {
    teacherSubject.value = it
}

/*
 * Change handler that writes each new subject value into the subject state, replacing the previous
 * one.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class TeacherCardSubjectChanged(private val subjectDelegate: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        subjectDelegate.value = it
    }
}

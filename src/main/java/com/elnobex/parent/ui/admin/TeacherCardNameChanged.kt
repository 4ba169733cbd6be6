/*
 * Text-field change handler that writes each new value straight into the name state.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class TeacherCardNameChanged(private val nameDelegate: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        nameDelegate.value = it
    }
}

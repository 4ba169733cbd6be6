/*
 * Adds or removes a subject from the selected set; submit later reorders selections to follow
 * SUBJECTS.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class SubjectToggle(
    private val subjectsState: MutableState<Set<String>>,
) : (String) -> Unit {
    override fun invoke(s: String) {
        subjectsState.value =
            if (subjectsState.value.contains(s)) subjectsState.value - s else subjectsState.value + s
    }
}

package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

internal class ScoreEntrySubjectInput(
    private val subjectDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Stored unchanged, because submit compares it exactly against recent records.
        subjectDelegate.value = it
    }
}

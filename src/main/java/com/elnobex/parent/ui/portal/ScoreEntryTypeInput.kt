package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

/**
 * Stores each input string unchanged in the shared exam type state.
 */
internal class ScoreEntryTypeInput(
    private val typeDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        typeDelegate.value = it
    }
}

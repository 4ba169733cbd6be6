/*
 * Stores each input string unchanged in the shared subject state it was built with.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

internal class ScoreEntryBSubjectInput(
    private val bSubjectDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        bSubjectDelegate.value = it
    }
}

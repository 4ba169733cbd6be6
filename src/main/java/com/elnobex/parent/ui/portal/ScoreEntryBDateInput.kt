/*
 * Stores each input string unchanged in the shared state it was built with.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

internal class ScoreEntryBDateInput(
    private val bDateDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        bDateDelegate.value = it
    }
}

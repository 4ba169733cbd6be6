/*
 * Stores each input string unchanged in the shared date state it was built with.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

internal class ScoreEntryDateInput(
    private val dateDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        dateDelegate.value = it
    }
}

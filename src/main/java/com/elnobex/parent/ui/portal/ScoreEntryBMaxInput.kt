/*
 * Keeps only the input's digits, at most four, so "12a345" is stored as "1234".
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

internal class ScoreEntryBMaxInput(
    private val bMaxDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        bMaxDelegate.value = it.filter { c -> c.isDigit() }.take(4)
    }
}

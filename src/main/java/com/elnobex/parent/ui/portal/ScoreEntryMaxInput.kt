/*
 * Keeps only the input's digits, at most four, so "1,000" is stored as "1000".
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

internal class ScoreEntryMaxInput(
    private val maxDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        maxDelegate.value = it.filter { c -> c.isDigit() }.take(4)
    }
}

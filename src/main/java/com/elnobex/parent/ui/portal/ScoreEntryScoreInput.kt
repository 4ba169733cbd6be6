/*
 * Keeps only the input's digits, at most four, so "-85" is stored as "85".
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

internal class ScoreEntryScoreInput(
    private val scoreDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        scoreDelegate.value = it.filter { c -> c.isDigit() }.take(4)
    }
}

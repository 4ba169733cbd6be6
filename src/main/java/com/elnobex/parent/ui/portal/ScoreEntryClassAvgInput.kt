/*
 * Keeps only the input's digits, at most four, so "7.5%" is stored as "75".
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

internal class ScoreEntryClassAvgInput(
    private val classAvgDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        classAvgDelegate.value = it.filter { c -> c.isDigit() }.take(4)
    }
}

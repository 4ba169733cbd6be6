/*
 * Stores the input cut to its first 100 characters; shorter input is stored unchanged.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

internal class ScoreEntryExamNameInput(
    private val examDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        examDelegate.value = it.take(100)
    }
}

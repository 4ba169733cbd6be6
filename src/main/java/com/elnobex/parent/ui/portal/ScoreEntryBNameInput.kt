/*
 * Stores the input cut to its first 100 characters; shorter input is stored unchanged.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

internal class ScoreEntryBNameInput(
    private val bNameDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        bNameDelegate.value = it.take(100)
    }
}

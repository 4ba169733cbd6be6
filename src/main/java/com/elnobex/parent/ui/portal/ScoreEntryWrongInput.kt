/*
 * Stores the input cut to its first 100 characters; shorter input is stored unchanged.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

internal class ScoreEntryWrongInput(
    private val wrongDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        wrongDelegate.value = it.take(100)
    }
}

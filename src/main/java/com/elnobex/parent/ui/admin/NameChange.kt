/*
 * Stores the typed name untrimmed; the submit branches that send it trim it.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class NameChange(
    private val nameState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        nameState.value = it
    }
}

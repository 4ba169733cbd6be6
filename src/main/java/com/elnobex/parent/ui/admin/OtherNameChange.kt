/*
 * Writes the typed name into its state as-is; any trimming happens at submit.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class OtherNameChange(
    private val nameState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        nameState.value = it
    }
}

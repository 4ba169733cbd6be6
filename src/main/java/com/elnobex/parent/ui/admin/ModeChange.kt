/*
 * Sets the mode and clears the existing-record selection, so no previously picked label survives a
 * mode switch.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class ModeChange(
    private val modeState: MutableState<String>,
    private val selectedExistingLabelState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        modeState.value = it
        selectedExistingLabelState.value = ""
    }
}

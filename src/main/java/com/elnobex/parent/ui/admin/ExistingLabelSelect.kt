/*
 * Writes the picked label verbatim into the selected-label state, which mode and role changes
 * reset to empty.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class ExistingLabelSelect(
    private val selectedExistingLabelState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        selectedExistingLabelState.value = it
    }
}

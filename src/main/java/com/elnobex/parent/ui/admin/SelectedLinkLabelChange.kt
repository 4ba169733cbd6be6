/*
 * Stores the picked child label in shared state; LinkChildClick later maps that label to an id.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

/** Class replacing: { selectedLinkLabel = it } **/
internal class SelectedLinkLabelChange(
    private val selectedLinkLabel: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        selectedLinkLabel.value = it
    }
}

/*
 * Links the child picked by its label to the captured account, then clears the selection.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.UserAccountDto

/** Class replacing: onClick = { labelToId[selectedLinkLabel]?.let { viewModel.linkChild(user.id, it); selectedLinkLabel = "" } } **/
internal class LinkChildClick(
    private val labelToId: Map<String, String>,
    private val selectedLinkLabel: MutableState<String>,
    private val viewModel: AdminViewModel,
    private val user: UserAccountDto,
) : () -> Unit {
    override fun invoke() {
        // If the selected label is not a key of labelToId, the lookup yields null and the click
        // does nothing, leaving the selection as it is.
        labelToId[selectedLinkLabel.value]?.let { viewModel.linkChild(user.id, it); selectedLinkLabel.value = "" }
    }
}

/*
 * Submits the edited login id for the captured account, then closes the edit field.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.UserAccountDto

/** Class replacing: onClick = { viewModel.changeLoginId(user.id, newLoginId); showLoginIdField = false } **/
internal class ChangeLoginIdClick(
    private val viewModel: AdminViewModel,
    private val user: UserAccountDto,
    private val newLoginId: MutableState<String>,
    private val showLoginIdField: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The login id is read when the click happens, so the last text written into the shared
        // state is what gets sent.
        viewModel.changeLoginId(user.id, newLoginId.value)
        showLoginIdField.value = false
    }
}

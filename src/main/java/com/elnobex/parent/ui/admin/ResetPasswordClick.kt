/*
 * Submits the new password for the captured account, then clears the typed password and hides the
 * reset field.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.UserAccountDto

/** Class replacing: onClick = { viewModel.resetPassword(user.id, newPassword); newPassword = ""; showResetField = false } **/
internal class ResetPasswordClick(
    private val viewModel: AdminViewModel,
    private val user: UserAccountDto,
    private val newPassword: MutableState<String>,
    private val showResetField: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The password is read before it is cleared below; doing these steps in the other order
        // would send an empty string.
        viewModel.resetPassword(user.id, newPassword.value)
        newPassword.value = ""
        showResetField.value = false
    }
}

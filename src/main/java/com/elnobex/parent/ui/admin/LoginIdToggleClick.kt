/*
 * Shows or hides the login id edit field and fills its text with the account's current login id.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.UserAccountDto

/** Class replacing: onClick = { showLoginIdField = !showLoginIdField; newLoginId = user.loginId } **/
internal class LoginIdToggleClick(
    private val user: UserAccountDto,
    private val showLoginIdField: MutableState<Boolean>,
    private val newLoginId: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        showLoginIdField.value = !showLoginIdField.value
        // This runs on both show and hide, so reopening the field discards any earlier unsaved
        // edit.
        newLoginId.value = user.loginId
    }
}

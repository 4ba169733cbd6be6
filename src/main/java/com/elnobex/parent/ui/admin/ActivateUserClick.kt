/*
 * Asks the admin view model to activate the account captured at construction, passing that
 * account's id.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.UserAccountDto

/** Class replacing: onClick = { viewModel.activateUser(user.id) } **/
internal class ActivateUserClick(
    private val viewModel: AdminViewModel,
    private val user: UserAccountDto,
) : () -> Unit {
    override fun invoke() {
        viewModel.activateUser(user.id)
    }
}

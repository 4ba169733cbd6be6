/*
 * Asks the admin view model to unlink the captured child from the captured account, passing both
 * ids.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.StudentBriefDto
import com.elnobex.parent.network.dto.UserAccountDto

/** Class replacing: onClick = { viewModel.unlinkChild(user.id, child.id) } **/
internal class UnlinkChildClick(
    private val viewModel: AdminViewModel,
    private val user: UserAccountDto,
    private val child: StudentBriefDto,
) : () -> Unit {
    override fun invoke() {
        viewModel.unlinkChild(user.id, child.id)
    }
}

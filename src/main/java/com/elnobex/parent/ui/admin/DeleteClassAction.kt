/*
 * Callback that, when run, asks the view model to delete the captured class by its id.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.ClassInfoDto

internal class DeleteClassAction(private val viewModel: AdminViewModel, private val c: ClassInfoDto) : () -> Unit {

    override fun invoke() {
        viewModel.deleteClass(c.id)
    }
}

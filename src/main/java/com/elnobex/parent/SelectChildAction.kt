/*
 * Adapts a child id callback to ParentViewModel.selectChild, passing the id unchanged.
 */
package com.elnobex.parent

import com.elnobex.parent.ui.ParentViewModel

internal class SelectChildAction(
    private val viewModel: ParentViewModel
) : (String) -> Unit {
    override operator fun invoke(childId: String) {
        viewModel.selectChild(childId)
    }

}

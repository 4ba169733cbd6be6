/*
 * Zero-argument callback that clears the shown send result through dismissResult.
 */
package com.elnobex.parent.ui.teacher

internal class DismissResultAction(
    private val viewModel: LessonPostViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissResult()
    }
}

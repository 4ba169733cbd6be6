/*
 * A no-argument callback that hides the send confirmation and then asks the view model to save.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState

internal class ConfirmSendAction(
    private val viewModel: LessonPostViewModel,
    private val showConfirmSend: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The confirmation flag is cleared before the save call runs.
        showConfirmSend.value = false
        viewModel.save(true)
    }
}

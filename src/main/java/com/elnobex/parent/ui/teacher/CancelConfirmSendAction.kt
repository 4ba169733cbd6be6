/*
 * A no-argument callback that hides the send confirmation by setting the shared flag to false.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState

internal class CancelConfirmSendAction(
    private val showConfirmSend: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showConfirmSend.value = false
    }
}

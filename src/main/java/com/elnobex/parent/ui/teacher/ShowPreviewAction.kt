/*
 * A no-argument callback that replaces the send confirmation with the preview by writing two
 * shared flags.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState

internal class ShowPreviewAction(
    private val showConfirmSend: MutableState<Boolean>,
    private val showPreview: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Both flags change in one call, so the confirmation closes as the preview opens.
        showConfirmSend.value = false
        showPreview.value = true
    }
}

/*
 * Callback that hides the exit dialog by clearing its shared flag.
 */
package com.elnobex.parent

import androidx.compose.runtime.MutableState

class DismissExitDialog(
    private val showExitDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showExitDialog.value = false
    }
}

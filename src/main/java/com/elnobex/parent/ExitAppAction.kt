/*
 * Callback that hides the exit dialog, then finishes the activity when one was given.
 */
package com.elnobex.parent

import android.app.Activity
import androidx.compose.runtime.MutableState

class ExitAppAction(
    private val activity: Activity?,
    private val showExitDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showExitDialog.value = false
        activity?.finish()
    }
}

/*
 * Flips the shared flag that shows or hides the password reset field and leaves the typed password
 * untouched.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

/** Class replacing: onClick = { showResetField = !showResetField } **/
internal class ResetFieldToggleClick(
    private val showResetField: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showResetField.value = !showResetField.value
    }
}

/*
 * Stores the reason text exactly as typed; unlike the comment, it has no length cap.
 */
package com.elnobex.parent.ui.portal

internal class ScoreEntryReasonChanged(
    private val reasonDelegate: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        reasonDelegate.value = value
    }
}

/*
 * Stores direction text, cutting anything past 600 characters instead of rejecting the edit.
 */
package com.elnobex.parent.ui.portal

internal class QuickInputDirectionChanged(
    private val directionDelegate: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        directionDelegate.value = value.take(600)
    }
}

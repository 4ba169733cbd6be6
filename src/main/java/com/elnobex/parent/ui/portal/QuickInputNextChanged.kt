/*
 * Stores next-plan text cut to 500 characters, a lower cap than detail's 600.
 */
package com.elnobex.parent.ui.portal

internal class QuickInputNextChanged(
    private val nextDelegate: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        nextDelegate.value = value.take(500)
    }
}

/*
 * Stores detail text cut to its first 600 characters, so a 700-character paste keeps 600.
 */
package com.elnobex.parent.ui.portal

internal class QuickInputDetailChanged(
    private val detailDelegate: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        detailDelegate.value = value.take(600)
    }
}

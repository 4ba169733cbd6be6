/*
 * Stores summary text cut to its first 600 characters, the same cap as detail and direction.
 */
package com.elnobex.parent.ui.portal

internal class QuickInputSummaryChanged(
    private val summaryTextDelegate: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        summaryTextDelegate.value = value.take(600)
    }
}

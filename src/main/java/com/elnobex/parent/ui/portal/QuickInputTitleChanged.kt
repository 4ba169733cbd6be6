/*
 * Stores the report title cut to 60 characters, the shortest cap among these fields.
 */
package com.elnobex.parent.ui.portal

internal class QuickInputTitleChanged(
    private val titleDelegate: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        titleDelegate.value = value.take(60)
    }
}

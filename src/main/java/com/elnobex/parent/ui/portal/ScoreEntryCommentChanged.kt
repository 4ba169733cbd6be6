/*
 * Stores score comment text, cutting anything beyond 1000 characters instead of rejecting the
 * edit.
 */
package com.elnobex.parent.ui.portal

internal class ScoreEntryCommentChanged(
    private val commentDelegate: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        commentDelegate.value = value.take(1000)
    }
}

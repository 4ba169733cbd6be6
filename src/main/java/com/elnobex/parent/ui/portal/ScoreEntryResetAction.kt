/*
 * Blanks the score, wrong and comment fields by setting each to empty text; the reason state is
 * not among them and keeps its value.
 */
package com.elnobex.parent.ui.portal

internal class ScoreEntryResetAction(
    private val scoreDelegate: androidx.compose.runtime.MutableState<String>,
    private val wrongDelegate: androidx.compose.runtime.MutableState<String>,
    private val commentDelegate: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        scoreDelegate.value = ""
        wrongDelegate.value = ""
        commentDelegate.value = ""
    }
}

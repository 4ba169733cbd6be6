/*
 * Writes each login id edit to shared state with surrounding whitespace stripped; spaces inside
 * the text are kept.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

/** Class replacing: onValueChange = { newLoginId = it.trim() } **/
internal class LoginIdTrimmer(
    private val newLoginId: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        newLoginId.value = it.trim()
    }
}

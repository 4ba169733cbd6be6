/*
 * Keeps the login id state trimmed on every keystroke, so edge spaces never persist.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class LoginIdInput(
    private val loginIdState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        loginIdState.value = it.trim()
    }
}

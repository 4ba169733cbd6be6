/*
 * Stores the password exactly as typed; unlike the login id, it is never trimmed.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class PasswordInput(
    private val passwordState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        passwordState.value = it
    }
}

/*
 * Copies each password field edit into shared state unchanged, unlike the login id, which is
 * trimmed.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

/** Class replacing: onValueChange = { newPassword = it } **/
internal class NewPasswordChange(
    private val newPassword: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        newPassword.value = it
    }
}

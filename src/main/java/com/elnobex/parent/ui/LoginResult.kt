/*
 * Holds a login attempt's outcome: a success flag plus optional role, display name and message,
 * each null by default.
 */
package com.elnobex.parent.ui

data class LoginResult(
    val ok: Boolean,
    val role: String? = null,
    val displayName: String? = null,
    val message: String? = null,
)

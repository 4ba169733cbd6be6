/*
 * Carries a user's ID, role and display name as plain strings.
 */
package com.elnobex.parent.data

data class LoginOutcome(
    val userId: String,
    val role: String,
    val displayName: String,
)

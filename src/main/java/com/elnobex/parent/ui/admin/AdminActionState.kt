/*
 * Holds an admin action's submitting flag and its success or error message.
 */
package com.elnobex.parent.ui.admin

data class AdminActionState(
    val isSubmitting: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null,
)

/*
 * Tracks whether a submit is running, plus optional success or error text.
 */
package com.elnobex.parent.ui.teacher

data class SubmitState(
    val isSubmitting: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null,
)

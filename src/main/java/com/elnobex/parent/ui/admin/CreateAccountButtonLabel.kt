/*
 * Composable button content whose label depends on whether the admin action state reports
 * submitting.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CreateAccountButtonLabel(
    private val state: AdminActionState?,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(buttonScope: RowScope) {
        // A null state counts as not submitting, so the idle label shows.
        Text(
            text = if (state?.isSubmitting == true) "생성 중..." else "계정 생성",
        )
    }
}

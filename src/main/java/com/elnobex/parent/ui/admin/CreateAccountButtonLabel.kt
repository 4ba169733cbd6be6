package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

private class CreateAccountButtonLabel(
    private val state: AdminActionState?,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(
        buttonScope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // The body is skipped only when the change bits report no changed input and the composer
        // allows skipping. Otherwise the label is redrawn.
        if (changed and 81 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1221390690, changed, -1, "com.elnobex.parent.ui.admin.CreateAccountCard.<anonymous>.<anonymous> (AdminAccountsScreen.kt:272)")
            }
            Text(
                text = if (state?.isSubmitting == true) "생성 중..." else "계정 생성",
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

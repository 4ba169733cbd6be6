package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.theme.BrandOk

/** Class replacing: Text(if (toggleState?.isSubmitting == true) "처리 중" else "활성화", color = okGreen, fontSize = 12.sp) **/
internal class ActivateStateLabel(
    private val toggleState: AdminActionState?,
) {
    @Composable
    operator fun RowScope.invoke() {
        // Uses the same in-progress text as the deactivate label; a null state counts as not
        // submitting.
        Text(
            if (toggleState?.isSubmitting == true) "처리 중" else "활성화",
            color = BrandOk,
            fontSize = 12.sp
        )
    }
}

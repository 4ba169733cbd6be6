package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** Class replacing: Text(if (toggleState?.isSubmitting == true) "처리 중" else "비활성화", color = Color(0xFF8B671B), fontSize = 12.sp) **/
internal class ToggleStateLabel(
    private val toggleState: AdminActionState?,
) {
    @Composable
    operator fun RowScope.invoke() {
        // A null state never equals true, so a null state and an idle state both show the default
        // label rather than the in-progress one.
        Text(
            if (toggleState?.isSubmitting == true) "처리 중" else "비활성화",
            color = Color(0xFF8B671B),
            fontSize = 12.sp
        )
    }
}

package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.theme.BrandDanger

/** Class replacing: Text(if (deleteState?.isSubmitting == true) "삭제 중" else "삭제", color = errorRed, fontSize = 12.sp) **/
internal class DeleteStateLabel(
    private val deleteState: AdminActionState?,
) {
    @Composable
    operator fun RowScope.invoke() {
        // A null deleteState means no delete is running; only an explicit true switches to the
        // in-progress text.
        Text(
            if (deleteState?.isSubmitting == true) "삭제 중" else "삭제",
            color = BrandDanger,
            fontSize = 12.sp
        )
    }
}

package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.theme.BrandDanger

/** Class replacing: Text(if (us?.isSubmitting == true) "해제 중" else "연결 해제", color = errorRed, fontSize = 11.sp) **/
internal class UnlinkStateLabel(
    private val us: AdminActionState?,
) {
    @Composable
    operator fun RowScope.invoke() {
        // Drawn at 11sp, smaller than the 12sp row labels; a null us counts as not submitting.
        Text(
            if (us?.isSubmitting == true) "해제 중" else "연결 해제",
            color = BrandDanger,
            fontSize = 11.sp
        )
    }
}

/*
 * Row-scoped label for a teacher delete button, drawn in BrandDanger at 12sp. Its text changes
 * while deleteState reports submitting.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.theme.BrandDanger

internal class TeacherCardDeleteLabel(private val deleteState: AdminActionState?) {
    @Composable
    operator fun RowScope.invoke() {
        // A null deleteState shows the idle "삭제" text.
        Text(
            if (deleteState?.isSubmitting == true) "삭제 중" else "삭제",
            color = BrandDanger,
            fontSize = 12.sp,
        )
    }
}

/*
 * Row-scoped label for the add-teacher button. It shows in-progress text while addState reports
 * submitting, and a null state counts as idle.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class TeacherCardAddLabel(private val addState: AdminActionState?) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            if (addState?.isSubmitting == true) "등록 중..." else "선생님 추가",
        )
    }
}

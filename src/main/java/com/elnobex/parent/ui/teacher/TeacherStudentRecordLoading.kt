/*
 * Supplies a fixed 13sp loading message for a column-scoped content slot.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Top-level value, so the lambda is built once and reused.
 */
internal val TeacherStudentRecordLoading: @Composable ColumnScope.() -> Unit = {
    Text("불러오는 중입니다...", color = Color(0xFF7B8B92), fontSize = 13.sp)
}

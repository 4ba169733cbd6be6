/*
 * Shows the Korean "Loading students..." message at 13 sp in a fixed ARGB color.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * The ColumnScope receiver limits calls to column content, such as the PCard in LoadingCard.
 */
internal val LoadingText: @Composable ColumnScope.() -> Unit = {
    Text("학생을 불러오는 중입니다...", color = Color(0xFF7B8B92), fontSize = 13.sp)
}

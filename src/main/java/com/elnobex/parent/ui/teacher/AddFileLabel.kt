/*
 * Shows the Korean "+ Add file" label at 12 sp, typed as RowScope content so it fits a button
 * slot.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val AddFileLabel: @Composable RowScope.() -> Unit = {
    Text("+ 파일 추가", fontSize = 12.sp)
}

/*
 * Shows the Korean "Close" label at 12 sp, typed as RowScope content to pass straight into a
 * button.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val CloseLabel: @Composable RowScope.() -> Unit = {
    Text("닫기", fontSize = 12.sp)
}

/*
 * Shows the Korean "Refresh" label at 12 sp, typed as RowScope content for a button slot.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val RefreshLabel: @Composable RowScope.() -> Unit = {
    Text("새로고침", fontSize = 12.sp)
}

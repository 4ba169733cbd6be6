/*
 * Shows the Korean "Delete" label in ErrorRed at 12 sp, typed as RowScope content for a button.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val DeleteLabel: @Composable RowScope.() -> Unit = {
    Text("삭제", color = ErrorRed, fontSize = 12.sp)
}

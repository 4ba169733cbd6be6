/*
 * Shows the Korean "Write new" label at 12 sp, typed as RowScope content for a button slot.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val NewPostLabel: @Composable RowScope.() -> Unit = {
    Text("새로 작성", fontSize = 12.sp)
}

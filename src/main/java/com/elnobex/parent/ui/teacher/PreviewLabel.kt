/*
 * Shows the Korean "Preview" button label as RowScope content at the default font size.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val PreviewLabel: @Composable RowScope.() -> Unit = {
    Text("미리보기")
}

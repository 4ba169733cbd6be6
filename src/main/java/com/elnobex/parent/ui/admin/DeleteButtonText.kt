/*
 * Renders a 12sp "delete" button label, tinted with the brand danger colour to flag a destructive
 * action.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.theme.BrandDanger

@Composable
private fun RowScope.DeleteButtonText() {
    Text("삭제", color = BrandDanger, fontSize = 12.sp)
}

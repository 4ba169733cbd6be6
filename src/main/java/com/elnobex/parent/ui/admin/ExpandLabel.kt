package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** Class replacing: Text(if (expanded) "자녀 닫기" else "자녀 관리 ›", fontSize = 12.sp) **/
internal class ExpandLabel(
    private val expanded: Boolean,
) {
    @Composable
    operator fun RowScope.invoke() {
        // No color is set, so this text takes the surrounding content color, unlike the action
        // labels.
        Text(
            if (expanded) "자녀 닫기" else "자녀 관리 ›",
            fontSize = 12.sp
        )
    }
}

/*
 * Renders a small 12sp field label reading "teacher name".
 */
package com.elnobex.parent.ui.admin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
private fun StudentNameLabel() {
    Text("선생님 이름", fontSize = 12.sp)
}

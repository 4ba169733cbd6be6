/*
 * Renders a 12sp label prompting for class time, like 18:00~20:00.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
private fun ClassTimeLabel() {
    Text("수업시간 (예: 18:00~20:00)", fontSize = 12.sp)
}

/*
 * Renders a 12sp hint for searching by student name or school.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
private fun StudentNameSearchHint() {
    Text("학생 이름·학교 검색", fontSize = 12.sp)
}

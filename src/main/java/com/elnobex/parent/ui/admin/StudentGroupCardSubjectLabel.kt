/*
 * Row-scoped Compose label for an add-subject button. It shows the subject after a plus sign in
 * 12sp text.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class StudentGroupCardSubjectLabel(private val s: String) {
    @Composable
    operator fun RowScope.invoke() {
        Text("+$s", fontSize = 12.sp)
    }
}

/*
 * Draws the button label for one subject as 12sp text, with a plus sign placed in front of the
 * subject name.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * "+과목" 버튼 레이블.
 */
internal class AddSubjectLabel(
    private val subject: String,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text("+$subject", fontSize = 12.sp)
    }
}

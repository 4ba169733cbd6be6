/*
 * Composable content slot that draws a lesson type's label at 13 sp. Color.Unspecified leaves the
 * color to the surrounding content color or text style, so the label matches whichever button or
 * chip hosts it.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

internal class TypeLabel(
    private val type: LessonType,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        val sp: TextUnit = 13.sp
        Text(
            text = type.label,
            modifier = Modifier,
            color = Color.Unspecified,
            fontSize = sp,
        )
    }
}

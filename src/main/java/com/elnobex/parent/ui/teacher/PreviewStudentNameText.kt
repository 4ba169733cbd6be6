/*
 * A composable that shows a student's name at 12 sp. When the extra flag is true it appends a lock
 * emoji; otherwise it shows the plain name.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.elnobex.parent.network.dto.ClassStudentDto

internal class PreviewStudentNameText(private val extra: Boolean, private val s: ClassStudentDto) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Text(text = if (extra) "${s.name} 🔒" else s.name, fontSize = 12.sp)
    }
}

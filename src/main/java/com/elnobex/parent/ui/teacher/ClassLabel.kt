/*
 * Renders one teacher class as a single 13sp line combining name, subject and student count.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.elnobex.parent.network.dto.TeacherClassDto

@Composable
internal fun ClassLabel(c: TeacherClassDto) {
    // For name "3-1", subject "Math" and 25 students this shows "3-1 · Math (25명)".
    Text("${c.name} · ${c.subject} (${c.studentCount}명)", fontSize = 13.sp)
}

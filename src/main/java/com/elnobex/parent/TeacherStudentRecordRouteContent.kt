/*
 * Shows a teacher's view of one student's record, using the studentId route argument.
 */
package com.elnobex.parent

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.elnobex.parent.ui.teacher.TeacherStudentRecordScreen
import com.elnobex.parent.ui.teacher.TeacherViewModel

class TeacherStudentRecordRouteContent(
    private val teacherViewModel: TeacherViewModel,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        back: NavBackStackEntry,
    ) {
        // A missing arguments bundle or key becomes an empty string, so the screen always gets a
        // non-null id.
        val sid = back.arguments?.getString("studentId").orEmpty()
        TeacherStudentRecordScreen(teacherViewModel, sid)
    }
}

/*
 * Shows the teacher lesson-post screen. When a student is opened from it, that student is
 * invalidated in the TeacherViewModel before the app navigates to their record route.
 */
package com.elnobex.parent

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elnobex.parent.ui.teacher.LessonPostViewModel
import com.elnobex.parent.ui.teacher.TeacherLessonPostScreen
import com.elnobex.parent.ui.teacher.TeacherViewModel

class TeacherLessonPostRouteContent(
    private val lessonPostViewModel: LessonPostViewModel,
    private val teacherViewModel: TeacherViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        back: NavBackStackEntry,
    ) {
        // The id goes into the route string as is, so sid "42" navigates to
        // "teacherStudentRecord/42".
        TeacherLessonPostScreen(
            viewModel = lessonPostViewModel,
            onOpenStudent = { sid ->
                teacherViewModel.invalidateStudents(listOf(sid))
                navController.navigate("teacherStudentRecord/$sid")
            },
        )
    }
}

/*
 * Hosts the teacher portal route. Opening a lesson navigates to a student's record by id, and
 * adding a lesson goes to the batch-lesson route. Logout runs fullLogout across the parent,
 * teacher, lesson-post and admin view models in the given coroutine scope.
 */
package com.elnobex.parent

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.admin.AdminViewModel
import com.elnobex.parent.ui.portal.TeacherPortal
import com.elnobex.parent.ui.teacher.LessonPostViewModel
import com.elnobex.parent.ui.teacher.TeacherViewModel
import kotlinx.coroutines.CoroutineScope

class TeacherRouteContent(
    private val teacherViewModel: TeacherViewModel,
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val viewModel: ParentViewModel,
    private val lessonPostViewModel: LessonPostViewModel,
    private val adminViewModel: AdminViewModel,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        back: NavBackStackEntry,
    ) {
        // Unlike the lesson-post route, opening a student here does not invalidate that student's
        // cached data first.
        TeacherPortal(
            viewModel = teacherViewModel,
            onOpenLesson = { sid -> navController.navigate("teacherStudentRecord/$sid") },
            onAddLesson = { navController.navigate("teacherBatchLesson") },
            onLogout = {
                fullLogout(
                    scope,
                    viewModel,
                    teacherViewModel,
                    lessonPostViewModel,
                    adminViewModel,
                ) {
                    // popUpTo(0) pops the back stack before login is shown, so Back cannot return
                    // to teacher screens. This navigation is the trailing block given to
                    // fullLogout.
                    navController.navigate("login") { popUpTo(0) }
                }
            },
        )
    }
}

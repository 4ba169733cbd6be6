/*
 * Composable destination for the children pending screen, whose only action is logout. The logout
 * callback is a FullLogoutAction that hands the route's scope, all four view models and a
 * NavigateToLogin to fullLogout, so the navigation step used after logout pops the back stack up
 * to destination id 0.
 */
package com.elnobex.parent

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.admin.AdminViewModel
import com.elnobex.parent.ui.common.ChildrenPendingScreen
import com.elnobex.parent.ui.teacher.LessonPostViewModel
import com.elnobex.parent.ui.teacher.TeacherViewModel
import kotlinx.coroutines.CoroutineScope

internal class ChildrenPendingRoute(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val viewModel: ParentViewModel,
    private val teacherViewModel: TeacherViewModel,
    private val lessonPostViewModel: LessonPostViewModel,
    private val adminViewModel: AdminViewModel
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The action is rebuilt on each composition from the constructor's scope, view models and
        // controller, in the order FullLogoutAction expects.
        ChildrenPendingScreen(
            onLogout = FullLogoutAction(
                scope,
                viewModel,
                teacherViewModel,
                lessonPostViewModel,
                adminViewModel,
                navController
            )
        )
    }

}

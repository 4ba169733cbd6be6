/*
 * Composable destination for a user whose role is unsupported, showing the role read from the back
 * stack entry. Its back-to-login action is a RoleFullLogoutAction, so leaving runs fullLogout over
 * the scope and all four view models with RoleNavigateToLogin as the navigation step.
 */
package com.elnobex.parent

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.admin.AdminViewModel
import com.elnobex.parent.ui.common.UnsupportedRoleScreen
import com.elnobex.parent.ui.teacher.LessonPostViewModel
import com.elnobex.parent.ui.teacher.TeacherViewModel
import kotlinx.coroutines.CoroutineScope

internal class UnsupportedRoleRoute(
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
        // The role falls back to an empty string when the entry has no arguments or no role key,
        // and the logout action is rebuilt on each composition.
        UnsupportedRoleScreen(
            role = backStackEntry.arguments?.getString("role").orEmpty(),
            onBackToLogin = RoleFullLogoutAction(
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

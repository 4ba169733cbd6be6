/*
 * Adapts fullLogout to a no-argument callback, like FullLogoutAction, but passes
 * RoleNavigateToLogin as the navigation step. Invoking it forwards the stored scope and the
 * parent, teacher, lesson post and admin view models, then that navigation callback built from the
 * same controller.
 */
package com.elnobex.parent

import androidx.navigation.NavHostController
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.admin.AdminViewModel
import com.elnobex.parent.ui.teacher.LessonPostViewModel
import com.elnobex.parent.ui.teacher.TeacherViewModel
import kotlinx.coroutines.CoroutineScope

internal class RoleFullLogoutAction(
    private val scope: CoroutineScope,
    private val viewModel: ParentViewModel,
    private val teacherViewModel: TeacherViewModel,
    private val lessonPostViewModel: LessonPostViewModel,
    private val adminViewModel: AdminViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override operator fun invoke() {
        // Argument order matches fullLogout's parameter list.
        fullLogout(
            scope,
            viewModel,
            teacherViewModel,
            lessonPostViewModel,
            adminViewModel,
            RoleNavigateToLogin(navController)
        )
    }
}

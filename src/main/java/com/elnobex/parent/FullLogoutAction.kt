/*
 * Adapts fullLogout to a no-argument callback for screens that offer logout. Invoking it forwards
 * the stored scope and the parent, teacher, lesson post and admin view models, with a
 * NavigateToLogin wrapping the same controller as the final argument.
 */
package com.elnobex.parent

import androidx.navigation.NavHostController
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.admin.AdminViewModel
import com.elnobex.parent.ui.teacher.LessonPostViewModel
import com.elnobex.parent.ui.teacher.TeacherViewModel
import kotlinx.coroutines.CoroutineScope

internal class FullLogoutAction(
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
            NavigateToLogin(navController)
        )
    }
}

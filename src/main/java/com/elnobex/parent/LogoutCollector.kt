/*
 * Flow collector that, on any emitted string, resets the session of all four view models and
 * returns to login with an emptied back stack.
 */
package com.elnobex.parent

import androidx.navigation.NavHostController
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.admin.AdminViewModel
import com.elnobex.parent.ui.teacher.LessonPostViewModel
import com.elnobex.parent.ui.teacher.TeacherViewModel
import kotlinx.coroutines.flow.FlowCollector

class LogoutCollector(
    private val viewModel: ParentViewModel,
    private val teacherViewModel: TeacherViewModel,
    private val lessonPostViewModel: LessonPostViewModel,
    private val adminViewModel: AdminViewModel,
    private val navController: NavHostController
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // The emitted value is ignored, and every view model is reset before navigation so none
        // still holds session data when login appears.
        viewModel.logout()
        teacherViewModel.clearSession()
        lessonPostViewModel.clearSession()
        adminViewModel.clearSession()
        // Clear the whole back stack before showing the login screen
        navController.navigate("login") { popUpTo(0) }
    }
}

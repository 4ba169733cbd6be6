/*
 * Shows the admin portal and wires its callbacks to navigation: master and accounts open their
 * named routes, logout runs the supplied lambda, and opening a student switches to the parent
 * dashboard.
 */
package com.elnobex.parent

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elnobex.parent.data.entity.ChildEntity
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.admin.AdminViewModel
import com.elnobex.parent.ui.portal.AdminPortal

class AdminPortalRoute(
    private val adminViewModel: AdminViewModel,
    private val logoutToLogin: () -> Unit,
    private val navController: NavHostController,
    private val viewModel: ParentViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Opening a student copies the chosen item's id, name, school and grade into a ChildEntity
        // and hands it to ParentViewModel.viewStudentAsStaff before navigating to "dashboard", so
        // the view model has that student before the dashboard is shown.
        AdminPortal(
            viewModel = adminViewModel,
            onOpenMaster = { navController.navigate("adminMaster") },
            onOpenAccounts = { navController.navigate("adminAccounts") },
            onOpenStudent = { p ->
                viewModel.viewStudentAsStaff(
                    ChildEntity(
                        p.id,
                        p.name,
                        p.school,
                        p.grade
                    )
                )
                navController.navigate("dashboard")
            },
            onLogout = logoutToLogin
        )
    }
}

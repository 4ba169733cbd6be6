/*
 * Renders the family portal for a student route. It reads the viewer role and child list from the
 * shared ParentViewModel as lifecycle-aware state, passes the id that RequireStudent hands to its
 * block on to StudentFamilyPortal, and offers a back-to-list action only to admins.
 */
package com.elnobex.parent

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.portal.StudentFamilyPortal

class StudentRouteContent(
    private val viewModel: ParentViewModel,
    private val logoutToLogin: () -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        back: NavBackStackEntry,
    ) {
        // Both flows are collected here, outside the RequireStudent block, so a change to the role
        // or the children recomposes the portal with fresh values.
        val viewerRole by viewModel.viewerRole.collectAsStateWithLifecycle()
        val children by viewModel.children.collectAsStateWithLifecycle()
        RequireStudent(viewModel) { sid ->
            StudentFamilyPortal(
                viewModel = viewModel,
                studentId = sid,
                viewerRole = viewerRole,
                children = children,
                onSelectChild = SelectChildAction(viewModel),
                onLogout = logoutToLogin,
                onBackToList = if (viewerRole == "ADMIN") {
                    // Only the exact role string "ADMIN" gets this callback; every other value
                    // passes null.
                    BackToAdminStudents(navController)
                } else {
                    null
                },
            )
        }
    }
}

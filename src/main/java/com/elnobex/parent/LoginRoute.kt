/*
 * Shows the login screen as a navigation destination, sending the user either to server settings
 * or to whatever route the login screen reports.
 */
package com.elnobex.parent

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.login.LoginScreen

class LoginRoute(
    private val viewModel: ParentViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LoginScreen(
            viewModel = viewModel,
            onNavigateToServerSettings = { navController.navigate("serverSettings") },
            onNavigate = { route ->
                navController.navigate(route) {
                    // Removing login itself from the back stack means pressing back on the next
                    // screen does not return to login.
                    popUpTo("login") { inclusive = true }
                }
            }
        )
    }
}

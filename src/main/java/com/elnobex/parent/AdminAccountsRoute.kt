/*
 * Renders the admin accounts screen as a navigation destination, passing along the AdminViewModel
 * the route was built with.
 */
package com.elnobex.parent

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.elnobex.parent.ui.admin.AdminAccountsScreen
import com.elnobex.parent.ui.admin.AdminViewModel

class AdminAccountsRoute(
    private val adminViewModel: AdminViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The animation scope and back stack entry are not used here.
        AdminAccountsScreen(adminViewModel)
    }
}

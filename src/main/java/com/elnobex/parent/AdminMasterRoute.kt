/*
 * Renders the admin master screen as a navigation destination using the AdminViewModel supplied at
 * construction.
 */
package com.elnobex.parent

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.elnobex.parent.ui.admin.AdminMasterScreen
import com.elnobex.parent.ui.admin.AdminViewModel

class AdminMasterRoute(
    private val adminViewModel: AdminViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry go unused.
        AdminMasterScreen(adminViewModel)
    }
}

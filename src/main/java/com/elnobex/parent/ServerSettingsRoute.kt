package com.elnobex.parent

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.settings.ServerSettingsScreen

/**
 * Navigation destination for server settings; the back action is a PopBackStackAction built from
 * this same controller.
 */
internal class ServerSettingsRoute(
    private val viewModel: ParentViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        ServerSettingsScreen(
            viewModel = viewModel,
            onDone = PopBackStackAction(navController)
        )
    }

}

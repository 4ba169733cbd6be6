/*
 * Composable destination showing the child selection screen, where entering moves to the dashboard
 * through NavigateToDashboard, which drops childSelection from the back stack.
 */
package com.elnobex.parent

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elnobex.parent.ui.ParentViewModel
import com.elnobex.parent.ui.common.ChildSelectionScreen

internal class ChildSelectionRoute(
    private val viewModel: ParentViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The shared ParentViewModel is passed through unchanged, and a fresh NavigateToDashboard
        // wrapping this controller is built on each composition.
        ChildSelectionScreen(
            viewModel = viewModel,
            onEnter = NavigateToDashboard(navController)
        )
    }

}

/*
 * Callback that navigates to dashboard, popping childSelection and everything above it first.
 */
package com.elnobex.parent

import androidx.navigation.NavHostController

internal class NavigateToDashboard(
    private val navController: NavHostController
) : () -> Unit {
    override operator fun invoke() {
        navController.navigate("dashboard", ChildSelectionNavOptions)
    }

}

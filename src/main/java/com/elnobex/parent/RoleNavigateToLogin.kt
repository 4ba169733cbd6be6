/*
 * Callback that navigates to login with RoleLoginNavOptions, popping up to destination id 0.
 */
package com.elnobex.parent

import androidx.navigation.NavHostController

internal class RoleNavigateToLogin(
    private val navController: NavHostController
) : () -> Unit {
    override operator fun invoke() {
        navController.navigate("login", RoleLoginNavOptions)
    }

}

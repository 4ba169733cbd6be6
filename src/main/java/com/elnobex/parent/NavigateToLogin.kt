/*
 * Callback that navigates to login, using LoginNavOptions to pop the back stack.
 */
package com.elnobex.parent

import androidx.navigation.NavHostController

internal class NavigateToLogin(
    private val navController: NavHostController
) : () -> Unit {
    override operator fun invoke() {
        navController.navigate("login", LoginNavOptions)
    }

}

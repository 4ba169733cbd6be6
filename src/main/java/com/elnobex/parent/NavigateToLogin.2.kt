package com.elnobex.parent

import androidx.navigation.NavHostController

/** Full-app navigation to login (clears back stack). */
internal class NavigateToLogin(
    private val navController: NavHostController,
) {
    operator fun invoke() {
        // popUpTo(0) removes every destination, so back from login leaves the app.
        navController.navigate("login") { popUpTo(0) }
    }
}

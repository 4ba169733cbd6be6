package com.elnobex.parent

import androidx.navigation.NavHostController

internal class BackToAdminStudents(
    private val navController: NavHostController
) : () -> Unit {
    override operator fun invoke() {
        // Falls back to a plain pop when adminStudents is not on the back stack
        if (!navController.popBackStack("adminStudents", false)) {
            navController.popBackStack()
        }
    }

}

/*
 * Callback that pops the top destination off the navigation back stack.
 */
package com.elnobex.parent

import androidx.navigation.NavHostController

class PopBackStackAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

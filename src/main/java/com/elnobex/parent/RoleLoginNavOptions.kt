/*
 * Same popUpTo(0) options as LoginNavOptions, used by RoleNavigateToLogin instead.
 */
package com.elnobex.parent

import androidx.navigation.NavOptionsBuilder

internal object RoleLoginNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(0)
    }
}

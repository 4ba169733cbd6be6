/*
 * Navigation options that pop the back stack up to destination id 0.
 */
package com.elnobex.parent

import androidx.navigation.NavOptionsBuilder

internal object LoginNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(0)
    }
}

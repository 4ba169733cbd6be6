/*
 * Supplies navigation options that remove childSelection, inclusive, from the back stack.
 */
package com.elnobex.parent

import androidx.navigation.NavOptionsBuilder

internal object ChildSelectionNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo("childSelection", InclusivePopUp)
    }
}

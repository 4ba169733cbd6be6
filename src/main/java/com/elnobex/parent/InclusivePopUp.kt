/*
 * Sets popUpTo to inclusive so the target destination is popped too.
 */
package com.elnobex.parent

import androidx.navigation.PopUpToBuilder

internal object InclusivePopUp : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}

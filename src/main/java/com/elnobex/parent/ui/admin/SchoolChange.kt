/*
 * Stores the school text as typed; the new-student submit branch trims it before sending.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class SchoolChange(
    private val schoolState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        schoolState.value = it
    }
}

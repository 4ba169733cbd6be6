/*
 * Sets the role and clears both the existing-record selection and the chosen child ids, so nothing
 * picked under the old role carries over to submit.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class RoleChange(
    private val roleState: MutableState<String>,
    private val selectedExistingLabelState: MutableState<String>,
    private val childIdsState: MutableState<Set<String>>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        roleState.value = it
        selectedExistingLabelState.value = ""
        childIdsState.value = emptySet()
    }
}

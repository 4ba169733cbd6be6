/*
 * Stores the chosen grade unchanged; submit sends it only in the new-student branch.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class GradeChange(
    private val gradeState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        gradeState.value = it
    }
}

/*
 * Click callback that flips the shared studentsOpen flag through its property delegate, inverting
 * the stored value on each call.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

internal class ToggleStudentsAction(private val studentsOpen: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        var studentsOpen by studentsOpen
        studentsOpen = !studentsOpen
    }
}

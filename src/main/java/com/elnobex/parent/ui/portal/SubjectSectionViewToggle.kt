package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState

/** Open/closed state of an expandable entry in the subject section view. */
internal object SubjectSectionViewState {
    fun isOpen(openState: MutableState<Boolean>): Boolean = openState.value

    fun setOpen(openState: MutableState<Boolean>, nextOpen: Boolean) {
        openState.value = nextOpen
    }

    /**
     * Writes the negated current value, so open becomes closed; readers of the state recompose.
     */
    fun toggle(openState: MutableState<Boolean>) {
        setOpen(openState, !isOpen(openState))
    }
}

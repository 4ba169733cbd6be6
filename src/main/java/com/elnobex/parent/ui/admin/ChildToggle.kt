/*
 * Flips one child id in or out of the selected-children set.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class ChildToggle(
    private val childIdsState: MutableState<Set<String>>,
) : (String) -> Unit {
    override fun invoke(id: String) {
        // Toggle example: {a} with "a" gives {}; with "b" gives {a, b}.
        childIdsState.value =
            if (childIdsState.value.contains(id)) childIdsState.value - id else childIdsState.value + id
    }
}

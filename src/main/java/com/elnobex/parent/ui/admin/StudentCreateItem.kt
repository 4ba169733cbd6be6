/*
 * Lazy-list item showing StudentCreateCard with the "addStudent" action state; reading the State
 * here recomposes on map changes, and a missing entry passes null.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class StudentCreateItem(
    private val viewModel: AdminViewModel,
    private val actionStates: State<Map<String, AdminActionState>>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        StudentCreateCard(viewModel, actionStates.value.get("addStudent"))
    }
}

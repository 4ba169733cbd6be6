/*
 * Builds the per-index composable for the account list. It looks up the account at an index and
 * derives its link info, expanded flag and children from shared state. It then hands these, with
 * the expand, delete and deactivate callbacks, to the row composable.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.elnobex.parent.network.dto.StudentBriefDto
import com.elnobex.parent.network.dto.UserAccountDto

/**
 * The lambda reads each State's value during composition, so the row recomposes when those states
 * change. The callbacks are remembered with the user as key, so they are rebuilt only when a
 * different user arrives. A PARENT with no map entry gets an empty list, while any other role gets
 * null.
 */
internal fun accountItemContent(
    items: List<UserAccountDto>,
    viewModel: AdminViewModel,
    parentChildren: State<Map<String, List<StudentBriefDto>>>,
    expandedUserId: MutableState<String?>,
    actionStates: State<Map<String, AdminActionState>>,
    pendingDelete: MutableState<UserAccountDto?>,
    pendingDeactivate: MutableState<UserAccountDto?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val user = items[index]
    val linkInfo = linkInfoFor(viewModel, user, parentChildren.value[user.id])
    val expanded = expandedUserId.value == user.id
    val onToggle = remember(user) { { toggleExpand(user, expandedUserId) } }
    // Only parent accounts carry a (possibly empty) list of linked children
    val children = if (user.role == "PARENT") parentChildren.value[user.id] ?: emptyList() else null
    val onDelete = remember(user) { { markPendingDelete(pendingDelete, user) } }
    val onDeactivate = remember(user) { { markPendingDeactivate(pendingDeactivate, user) } }
    AccountRow(
        viewModel,
        user,
        linkInfo,
        expanded,
        onToggle,
        actionStates.value,
        children,
        onDelete,
        onDeactivate,
    )
}

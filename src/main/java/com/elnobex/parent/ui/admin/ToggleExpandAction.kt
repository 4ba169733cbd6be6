/*
 * Toggles which single account row is expanded in the shared state.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.UserAccountDto

internal fun toggleExpand(user: UserAccountDto, expandedUserId: MutableState<String?>) {
    // The same id clears the state to null, and any other id replaces it.
    expandedUserId.value = if (expandedUserId.value == user.id) null else user.id
}

/*
 * Stores the account chosen for deletion in a shared state, replacing any earlier one.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.UserAccountDto

internal fun markPendingDelete(pendingDelete: MutableState<UserAccountDto?>, user: UserAccountDto) {
    pendingDelete.value = user
}

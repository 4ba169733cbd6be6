/*
 * Stores the account chosen for deactivation in a shared state, replacing any earlier one.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.UserAccountDto

internal fun markPendingDeactivate(pendingDeactivate: MutableState<UserAccountDto?>, user: UserAccountDto) {
    pendingDeactivate.value = user
}

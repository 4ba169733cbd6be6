/*
 * Renders one lazy-list item that places the account filter panel inside an app card. The user
 * list and the role, status and query states pass through unchanged.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elnobex.parent.network.dto.UserAccountDto
import com.elnobex.parent.ui.portal.PCard

@Composable
internal fun LazyItemScope.AccountsCardItem(
    users: State<List<UserAccountDto>>,
    roleFilter: MutableState<String?>,
    statusFilter: MutableState<String?>,
    query: MutableState<String>,
) {
    PCard {
        // The filters are shared MutableState holders, so values the panel writes reach every
        // other reader of those states.
        AccountFilterPanel(users, roleFilter, statusFilter, query)
    }
}

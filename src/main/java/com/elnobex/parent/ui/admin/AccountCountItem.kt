/*
 * Renders the account count line for the list, showing the size of the already-filtered accounts.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elnobex.parent.network.dto.UserAccountDto

@Composable
internal fun LazyItemScope.AccountCountItem(
    filtered: List<UserAccountDto>,
) {
    // The count comes from the filtered list rather than the full one, so a filter that leaves 3
    // matches shows 3.
    Text(
        text = "계정 ${filtered.size}건",
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
    )
}

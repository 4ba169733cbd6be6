/*
 * Renders the 12sp "create account ›" label for use inside a button's row content.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
private fun RowScope.CreateAccountButtonText() {
    Text("계정 만들기 ›", fontSize = 12.sp)
}

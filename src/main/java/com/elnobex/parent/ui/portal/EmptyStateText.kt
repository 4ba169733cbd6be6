/*
 * Shows a muted placeholder line in a column: a loading message while the overview sync is
 * running, otherwise a no-data message.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.ParentViewModel

private class EmptyStateText(private val state: ParentViewModel.OverviewState) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) = Text(if (state.sync.isLoading) "불러오는 중입니다..." else "표시할 데이터가 없습니다.", color = InkMuted, fontSize = 13.sp)
}

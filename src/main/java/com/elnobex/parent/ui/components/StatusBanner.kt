/*
 * Draws at most one sync-status line, picked by priority: the offline banner first, then the error
 * banner, then a plain last-update time once loading has finished. If none of these apply, nothing
 * is drawn. All timestamps go through formatTime.
 */
package com.elnobex.parent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elnobex.parent.ui.SyncState

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 동기화 상태 배너. 오프라인, 오류, 마지막 업데이트 시각을 표시한다.
 */
@Composable
fun SyncStatusBanner(
    state: SyncState,
    modifier: Modifier = Modifier
) {
    // Order matters here: when the state is both offline and in error, only the offline banner
    // appears.
    when {
        state.isOffline -> Row(
            modifier = modifier
                .fillMaxWidth()
                .background(Color(0xFFFFF4D7), RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // With no recorded sync time, the text says no data has been synced yet instead of
            // showing a time.
            val tail = state.lastSyncedAtEpochMs?.let { "마지막 업데이트: ${formatTime(it)}" } ?: "아직 동기화된 데이터가 없습니다"
            Text("\uD83D\uDCE1 오프라인 — $tail", color = Color(0xFF8B671B), fontSize = 12.sp)
        }
        state.errorMessage != null -> Row(
            modifier = modifier
                .fillMaxWidth()
                .background(Color(0xFFFFE8E8), RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text("\u26A0 ${state.errorMessage}", color = Color(0xFFA53E3E), fontSize = 12.sp)
        }
        // Shows only when not loading.
        state.lastSyncedAtEpochMs != null && !state.isLoading -> {
            Text(
                text = "마지막 업데이트: ${formatTime(state.lastSyncedAtEpochMs)}",
                color = Color(0xFF9AAAB0),
                fontSize = 11.sp,
                modifier = modifier
            )
        }
    }
}

private fun formatTime(epochMs: Long): String {
    // Any exception from formatting yields "-" rather than escaping the composable.
    return try {
        // The pattern gives two-digit month/day, then the 24-hour hour:minute, with no year.
        SimpleDateFormat("MM/dd HH:mm", Locale.KOREA).format(Date(epochMs))
    } catch (e: Exception) { "-" }
}

/*
 * Renders the preview button content from two shared form states: a small spinner and a writing
 * message while a preview runs, otherwise a create or re-create caption.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class NoteFormPreviewLabel(
    private val previewingState: MutableState<Boolean>,
    private val feedbackState: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        if (previewingState.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(8.dp))
            Text("AI가 작성하는 중...")
        } else {
            // A null feedback means no preview exists yet, and any non-null value switches to the
            // re-create caption.
            Text(if (feedbackState.value == null) "AI 미리보기 만들기" else "AI 미리보기 다시 만들기")
        }
    }
}

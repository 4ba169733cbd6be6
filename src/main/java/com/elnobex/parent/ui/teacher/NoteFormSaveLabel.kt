/*
 * Shows the save button caption, switching to a saving message while the passed-in saving flag is
 * true.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class NoteFormSaveLabel(
    private val saving: Boolean,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (saving) "저장 중..." else "상담 기록 최종 저장")
    }
}

/*
 * Renders the delete button's label in the danger color, picking between two escaped strings
 * depending on whether the action state reports a submission in progress.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.theme.BrandDanger

/**
 * 학생 삭제 버튼의 레이블. "삭제" ↔ "삭제 중"(submitting) 전이.
 */
internal class DeleteButtonLabel(
    private val ds: AdminActionState?,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // A null state counts as not submitting, because the safe call yields null and null ==
        // true is false, so the shorter text shows.
        Text(
            if (ds?.isSubmitting == true) "${'\uC0AD'}${'\uC81C'} ${'\uC911'}" else "${'\uC0AD'}${'\uC81C'}",
            color = BrandDanger,
            fontSize = 12.sp,
        )
    }
}

/*
 * Renders the student-create button label as row-scoped Compose content. The text follows the
 * submit flag and the size of the selected-subject set.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class StudentCreateCardButtonLabel(private val actionState: AdminActionState?, private val subjectsDelegate: MutableState<Set<String>>) {
    @Composable
    operator fun RowScope.invoke() {
        // A null action state counts as not submitting, so the label shows the subject count, e.g.
        // three selected subjects give "(3과목)".
        Text(
            if (actionState?.isSubmitting == true) "등록 중..." else "학생 등록 (${subjectsDelegate.value.size}과목)",
        )
    }
}

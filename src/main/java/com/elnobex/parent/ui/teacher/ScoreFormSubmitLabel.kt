/*
 * Shows the score save button caption by asking the view model, each time it composes, whether the
 * submission under the given key is in progress.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ScoreFormSubmitLabel(
    private val key: String,
    private val viewModel: TeacherViewModel,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(SubmitLabel(key = key, viewModel = viewModel))
    }
}

private fun SubmitLabel(key: String, viewModel: TeacherViewModel): String =
    if (viewModel.submitState(key).isSubmitting) "저장 중..." else "성적 저장"

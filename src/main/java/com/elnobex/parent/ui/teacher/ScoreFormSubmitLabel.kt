package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ScoreFormSubmitLabel(
    private val key: String,
    private val viewModel: TeacherViewModel,
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The text is taken from SubmitLabel for this key on every composition.
        Text(SubmitLabel(key = key, viewModel = viewModel))
    }
}

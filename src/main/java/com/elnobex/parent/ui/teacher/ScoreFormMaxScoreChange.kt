/*
 * Keeps the raw max-score text, which ScoreFormSaveClick parses later with a fallback of 100.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState

/** 성적 등록 — 만점 변경. */
internal class ScoreFormMaxScoreChange(
    private val maxScoreState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        maxScoreState.value = it
    }
}

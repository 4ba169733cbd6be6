/*
 * Keeps the score as raw text; non-integer input becomes 0 on save.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState

/** 성적 등록 — 점수 변경. */
internal class ScoreFormScoreChange(
    private val scoreState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        scoreState.value = it
    }
}

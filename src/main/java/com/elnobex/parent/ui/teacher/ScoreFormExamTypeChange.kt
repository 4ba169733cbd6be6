/*
 * Stores each chosen exam type string in the shared state, replacing the previous value.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState

/** 성적 등록 — 유형 변경. */
internal class ScoreFormExamTypeChange(
    private val examTypeState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        examTypeState.value = it
    }
}

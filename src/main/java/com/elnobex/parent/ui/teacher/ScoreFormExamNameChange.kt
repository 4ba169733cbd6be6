/*
 * Copies each edited exam name into the shared state as typed, without trimming.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState

/** 성적 등록 — 시험명 변경. */
internal class ScoreFormExamNameChange(
    private val examNameState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        examNameState.value = it
    }
}

/*
 * Keeps the wrong-unit text as typed; a blank value is sent as null on save.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState

/** 성적 등록 — 틀린 단원 변경. */
internal class ScoreFormWrongUnitChange(
    private val wrongUnitState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        wrongUnitState.value = it
    }
}

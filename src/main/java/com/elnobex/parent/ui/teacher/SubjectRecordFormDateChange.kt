/*
 * Replaces the shared date state with each edited string, without parsing or validation.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState

/** 기록 입력 — 날짜 변경. */
internal class SubjectRecordFormDateChange(
    private val dateState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        dateState.value = it
    }
}

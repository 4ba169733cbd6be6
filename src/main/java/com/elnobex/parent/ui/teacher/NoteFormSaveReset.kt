package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState

/** 상담 기록 저장 성공 시 폼 초기화 후 onSaved 콜백. */
internal class NoteFormSaveReset(
    private val onSaved: () -> Unit,
    private val sourceTextState: MutableState<String>,
    private val feedbackState: MutableState<String?>,
    private val generationMethodState: MutableState<String?>,
) : () -> Unit {
    /**
     * Clears the form before calling onSaved, so the callback already sees an empty form.
     */
    override fun invoke() {
        sourceTextState.value = ""
        feedbackState.value = null
        generationMethodState.value = null
        onSaved()
    }
}

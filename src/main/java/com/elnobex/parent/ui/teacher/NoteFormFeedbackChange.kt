package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState

/** 수정한 글자 수가 250자를 넘지 않으면 반영 (초과분은 무시). */
internal class NoteFormFeedbackChange(
    private val feedbackState: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Longer input is dropped, not truncated; the previous text stays.
        if (it.length <= 250) feedbackState.value = it
    }
}

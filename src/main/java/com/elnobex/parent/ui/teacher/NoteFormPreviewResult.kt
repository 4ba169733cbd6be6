/*
 * Callable that writes the outcome of an AI consult-note preview into the note form's state
 * holders, taking either a result or an error message as its two arguments.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.ConsultPreviewResponseDto

/** 상담 기록 — AI 미리보기 결과를 폼 상태에 반영한다. */
internal class NoteFormPreviewResult(
    private val previewingState: MutableState<Boolean>,
    private val feedbackState: MutableState<String?>,
    private val generationMethodState: MutableState<String?>,
    private val previewErrorState: MutableState<String?>,
) : (ConsultPreviewResponseDto?, String?) -> Unit {
    override fun invoke(result: ConsultPreviewResponseDto?, error: String?) {
        // Cleared first on both paths, so the preview button re-enables whether the call succeeded
        // or failed.
        previewingState.value = false
        if (result != null) {
            feedbackState.value = result.feedback
            generationMethodState.value = result.generationMethod
        } else {
            previewErrorState.value = error
        }
    }
}

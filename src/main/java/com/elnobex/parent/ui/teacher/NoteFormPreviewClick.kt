/*
 * Starts an AI preview for the typed consultation text, passing the view model a
 * NoteFormPreviewResult built on the same form states as its completion callback.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState

/** 상담 기록 — AI 미리보기 생성 클릭 (입력 본문 기반). */
internal class NoteFormPreviewClick(
    private val viewModel: TeacherViewModel,
    private val studentId: String,
    private val subject: String,
    private val previewingState: MutableState<Boolean>,
    private val previewErrorState: MutableState<String?>,
    private val sourceTextState: MutableState<String>,
    private val feedbackState: MutableState<String?>,
    private val generationMethodState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Sets the busy flag and clears any earlier error before the request, so
        // NoteFormPreviewLabel shows the spinner and no stale message stays; the source text is
        // sent trimmed.
        previewingState.value = true
        previewErrorState.value = null
        viewModel.previewConsult(
            studentId = studentId,
            subject = subject,
            sourceText = sourceTextState.value.trim(),
            onDone = NoteFormPreviewResult(
                previewingState = previewingState,
                feedbackState = feedbackState,
                generationMethodState = generationMethodState,
                previewErrorState = previewErrorState,
            ),
        )
    }
}

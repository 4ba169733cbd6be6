/*
 * Sends the final consultation note for a student and, on success, runs NoteFormSaveReset to clear
 * the form before onSaved is called.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.TeacherNoteRequestDto

/** 상담 기록 최종 저장 클릭. 성공 시 폼 초기화 후 onSaved. */
internal class NoteFormSaveClick(
    private val viewModel: TeacherViewModel,
    private val studentId: String,
    private val subject: String,
    private val text: String,
    private val generationMethodState: MutableState<String?>,
    private val onSaved: () -> Unit,
    private val sourceTextState: MutableState<String>,
    private val feedbackState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // The saved feedback is the constructor's text value, trimmed, not the live feedback
        // state, while the generation method is read from its state at click time and can be null.
        viewModel.submitTeacherNote(
            studentId = studentId,
            body = TeacherNoteRequestDto(
                subject = subject,
                feedback = text.trim(),
                generationMethod = generationMethodState.value,
            ),
            onSuccess = NoteFormSaveReset(
                onSaved = onSaved,
                sourceTextState = sourceTextState,
                feedbackState = feedbackState,
                generationMethodState = generationMethodState,
            ),
        )
    }
}

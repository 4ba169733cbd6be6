/*
 * Builds a note-with-report request from the quick input state and hands it to
 * TeacherViewModel.submitNoteWithReport. It passes a QuickInputSubmitClearAction as onSuccess, so
 * the same state holders can be reset through clearQuickInput. The five note fields come from the
 * inputs snapshot, while the parent report is read from the title, summary, detail, direction and
 * plan states at invoke time. The understanding, weakness, homework, attitude and next states are
 * not read here; they are only handed on to the clear action.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elnobex.parent.network.dto.ParentReportContentDto
import com.elnobex.parent.network.dto.TeacherNoteWithReportRequestDto
import com.elnobex.parent.ui.teacher.TeacherViewModel

/**
 * Submits the note together with its parent report. inputs must hold at least five entries, read
 * by position as understanding, weakness, homework, attitude and next plan.
 */
internal class QuickInputSubmitAction(
    private val viewModel: TeacherViewModel,
    private val inputs: List<String>,
    private val plan: SnapshotStateList<String>,
    private val edited: Boolean,
    private val studentIdDelegate: androidx.compose.runtime.MutableState<String?>,
    private val subjectDelegate: androidx.compose.runtime.MutableState<String>,
    private val titleDelegate: androidx.compose.runtime.MutableState<String>,
    private val summaryTextDelegate: androidx.compose.runtime.MutableState<String>,
    private val detailDelegate: androidx.compose.runtime.MutableState<String>,
    private val directionDelegate: androidx.compose.runtime.MutableState<String>,
    private val understandingDelegate: androidx.compose.runtime.MutableState<String>,
    private val weaknessDelegate: androidx.compose.runtime.MutableState<String>,
    private val homeworkDelegate: androidx.compose.runtime.MutableState<String>,
    private val attitudeDelegate: androidx.compose.runtime.MutableState<String>,
    private val nextDelegate: androidx.compose.runtime.MutableState<String>,
    private val generatedDelegate: androidx.compose.runtime.MutableState<ParentReportContentDto?>,
    private val generatedFromDelegate: androidx.compose.runtime.MutableState<List<String>?>,
    private val previewErrorDelegate: androidx.compose.runtime.MutableState<String?>,
) : () -> Unit {
    /**
     * Requires a selected student: studentIdDelegate.value!! throws NullPointerException when it
     * is null. An inputs list with fewer than five entries throws IndexOutOfBoundsException before
     * any request is built.
     */
    override fun invoke() {
        // Report fields are trimmed, but the five note inputs are sent as given. Plan rows are
        // trimmed one by one and blank rows are kept, so [" a ", ""] becomes ["a", ""]. The edited
        // flag is fixed when the action is constructed, so a new instance is needed to change the
        // generation method.
        viewModel.submitNoteWithReport(
            studentId = studentIdDelegate.value!!,
            body = TeacherNoteWithReportRequestDto(
                subject = subjectDelegate.value,
                understanding = inputs[0],
                weakness = inputs[1],
                homework = inputs[2],
                attitude = inputs[3],
                nextPlan = inputs[4],
                parentReport = ParentReportContentDto(
                    title = titleDelegate.value.trim(),
                    summary = summaryTextDelegate.value.trim(),
                    detail = detailDelegate.value.trim(),
                    direction = directionDelegate.value.trim(),
                    plan = plan.map { it.trim() },
                ),
                // Marks whether the generated report was edited before submitting
                generationMethod = if (edited) "OPENAI_EDITED" else "OPENAI",
            ),
            onSuccess = QuickInputSubmitClearAction(
                plan = plan,
                understandingDelegate = understandingDelegate,
                weaknessDelegate = weaknessDelegate,
                homeworkDelegate = homeworkDelegate,
                attitudeDelegate = attitudeDelegate,
                nextDelegate = nextDelegate,
                generatedDelegate = generatedDelegate,
                generatedFromDelegate = generatedFromDelegate,
                titleDelegate = titleDelegate,
                summaryTextDelegate = summaryTextDelegate,
                detailDelegate = detailDelegate,
                directionDelegate = directionDelegate,
                previewErrorDelegate = previewErrorDelegate,
            ),
        )
    }
}

/*
 * Resets the quick input form. QuickInputClearAction wraps its thirteen state holders as a
 * no-argument callback, and invoking it forwards them to clearQuickInput. That function empties
 * the plan list, blanks the text fields, and drops the generated report, its source inputs and any
 * preview error. QuickInputSubmitClearAction calls the same function, so both resets stay
 * identical.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elnobex.parent.network.dto.ParentReportContentDto

internal class QuickInputClearAction(
    private val plan: SnapshotStateList<String>,
    private val understandingDelegate: androidx.compose.runtime.MutableState<String>,
    private val weaknessDelegate: androidx.compose.runtime.MutableState<String>,
    private val homeworkDelegate: androidx.compose.runtime.MutableState<String>,
    private val attitudeDelegate: androidx.compose.runtime.MutableState<String>,
    private val nextDelegate: androidx.compose.runtime.MutableState<String>,
    private val generatedDelegate: androidx.compose.runtime.MutableState<ParentReportContentDto?>,
    private val generatedFromDelegate: androidx.compose.runtime.MutableState<List<String>?>,
    private val titleDelegate: androidx.compose.runtime.MutableState<String>,
    private val summaryTextDelegate: androidx.compose.runtime.MutableState<String>,
    private val detailDelegate: androidx.compose.runtime.MutableState<String>,
    private val directionDelegate: androidx.compose.runtime.MutableState<String>,
    private val previewErrorDelegate: androidx.compose.runtime.MutableState<String?>,
) : () -> Unit {
    override fun invoke() = clearQuickInput(
        plan,
        understandingDelegate,
        weaknessDelegate,
        homeworkDelegate,
        attitudeDelegate,
        nextDelegate,
        generatedDelegate,
        generatedFromDelegate,
        titleDelegate,
        summaryTextDelegate,
        detailDelegate,
        directionDelegate,
        previewErrorDelegate,
    )
}

/**
 * Only the report draft is reset; the subject and student selection are not parameters, so a clear
 * leaves them as they were.
 */
internal fun clearQuickInput(
    plan: SnapshotStateList<String>,
    understanding: androidx.compose.runtime.MutableState<String>,
    weakness: androidx.compose.runtime.MutableState<String>,
    homework: androidx.compose.runtime.MutableState<String>,
    attitude: androidx.compose.runtime.MutableState<String>,
    next: androidx.compose.runtime.MutableState<String>,
    generated: androidx.compose.runtime.MutableState<ParentReportContentDto?>,
    generatedFrom: androidx.compose.runtime.MutableState<List<String>?>,
    title: androidx.compose.runtime.MutableState<String>,
    summaryText: androidx.compose.runtime.MutableState<String>,
    detail: androidx.compose.runtime.MutableState<String>,
    direction: androidx.compose.runtime.MutableState<String>,
    previewError: androidx.compose.runtime.MutableState<String?>,
) {
    // Removes every plan row, so a QuickInputPlanItemChanged built for an earlier index is out of
    // range until rows are added again.
    plan.clear()
    // Sets nine String states to empty text; because each one gets the same value, their order in
    // this list does not matter.
    listOf(understanding, weakness, homework, attitude, next, title, summaryText, detail, direction).forEach { it.value = "" }
    // Nulling the generated report and its source inputs returns the form to its not-yet-generated
    // state, and nulling previewError removes any earlier error.
    generated.value = null
    generatedFrom.value = null
    previewError.value = null
}

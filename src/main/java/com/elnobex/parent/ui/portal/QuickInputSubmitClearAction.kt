/*
 * Wraps the quick input state holders as a no-argument callback that resets them through
 * clearQuickInput; QuickInputSubmitAction creates one per submission and passes it as onSuccess.
 * It behaves exactly like QuickInputClearAction: it removes the plan rows, blanks nine text
 * fields, and sets the generated report, its source and the preview error to null.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elnobex.parent.network.dto.ParentReportContentDto

internal class QuickInputSubmitClearAction(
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
    /**
     * Holds the same state objects the submit action read, so this clears the very holders whose
     * values were sent.
     */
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

package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.elnobex.parent.network.dto.BatchScoreEntryDto
import com.elnobex.parent.network.dto.BatchScoreRequestDto
import com.elnobex.parent.ui.teacher.TeacherViewModel

class ScoreEntryBatchSubmit(private val viewModel: TeacherViewModel, private val bm: Int?, private val entries: List<BatchScoreEntryDto>, private val bSubjectDelegate: MutableState<String>, private val bNameDelegate: MutableState<String>, private val bDateDelegate: MutableState<String>, private val bScore: SnapshotStateMap<String, String>, private val bAvg: SnapshotStateMap<String, String>, private val bWrong: SnapshotStateMap<String, String>) : () -> Unit {
    /**
     * bm!! throws when bm is null, so invoke only once bm is set. Only the name is trimmed. The
     * trailing lambda clears bScore, bAvg and bWrong.
     */
    override fun invoke() {
        viewModel.submitBatchFull(BatchScoreRequestDto(bSubjectDelegate.value, bNameDelegate.value.trim(), bDateDelegate.value, bm!!, entries)) { bScore.clear(); bAvg.clear(); bWrong.clear() }
    }
}

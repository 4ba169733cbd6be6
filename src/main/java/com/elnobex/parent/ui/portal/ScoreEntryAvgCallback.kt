package com.elnobex.parent.ui.portal

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.elnobex.parent.network.dto.StudentBriefDto

class ScoreEntryAvgCallback(private val bAvg: SnapshotStateMap<String, String>, private val t: StudentBriefDto) : (String) -> Unit {
    // Keeps only the digits of the input, at most four of them
    override fun invoke(it: String) {
        // Keyed by student id, so typing never overwrites another student's average.
        bAvg[t.id] = it.filter(Char::isDigit).take(4)
    }
}

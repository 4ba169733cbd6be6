package com.elnobex.parent.ui.portal

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.elnobex.parent.network.dto.StudentBriefDto

class ScoreEntryScoreCallback(private val bScore: SnapshotStateMap<String, String>, private val t: StudentBriefDto) : (String) -> Unit {
    // Keeps only the digits of the input, at most four of them
    override fun invoke(it: String) {
        // Example: "12a3.45" is stored as "1234"; input with no digits stores an empty string.
        bScore[t.id] = it.filter(Char::isDigit).take(4)
    }
}

/*
 * Records each text edit into bWrong, keyed by the student's id.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.elnobex.parent.network.dto.StudentBriefDto

class ScoreEntryWrongCallback(private val bWrong: SnapshotStateMap<String, String>, private val t: StudentBriefDto) : (String) -> Unit {
    override fun invoke(it: String) {
        // A 120-character paste keeps only its first 100 characters.
        bWrong[t.id] = it.take(100)
    }
}

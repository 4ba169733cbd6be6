/*
 * Writes each edit of the reason text into bReason under the student's id.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.elnobex.parent.network.dto.StudentBriefDto

class ScoreEntryReasonCallback(private val bReason: SnapshotStateMap<String, String>, private val t: StudentBriefDto) : (String) -> Unit {
    override fun invoke(it: String) {
        // The text is stored as typed, with no filtering or length cap.
        bReason[t.id] = it
    }
}

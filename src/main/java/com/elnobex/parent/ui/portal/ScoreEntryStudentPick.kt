/*
 * Maps a picked label back to a student: the label must equal name, " · ", grade exactly. The
 * first match's id is stored, and no match leaves the id as it was.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.StudentBriefDto

internal class ScoreEntryStudentPick(
    private val students: List<StudentBriefDto>,
    private val studentIdDelegate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        students.find { s -> "${s.name} · ${s.grade}" == it }
            ?.let { s -> studentIdDelegate.value = s.id }
    }
}

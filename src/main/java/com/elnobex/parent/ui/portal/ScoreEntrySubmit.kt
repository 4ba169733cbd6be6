/*
 * Builds a score record from the form's shared states and submits it through the view model, along
 * with the earlier percentage for the same student and subject. The student id and subject states
 * both pick that earlier record and fill the request, so they must be set before invoking. Score
 * and max are fixed at construction, while every other field is read from state at call time.
 */
package com.elnobex.parent.ui.portal

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elnobex.parent.network.dto.ScoreRecordDto
import com.elnobex.parent.network.dto.ScoreRecordRequestDto
import com.elnobex.parent.network.dto.StudentBriefDto
import com.elnobex.parent.ui.teacher.TeacherViewModel
import kotlin.math.roundToInt

internal class ScoreEntrySubmit(
    private val viewModel: TeacherViewModel,
    private val student: StudentBriefDto?,
    private val score: Int?,
    private val maxScore: Int?,
    private val recentDelegate: State<List<Pair<String, ScoreRecordDto>>>,
    private val studentIdDelegate: MutableState<String>,
    private val subjectDelegate: MutableState<String>,
    private val typeDelegate: MutableState<String>,
    private val examDelegate: MutableState<String>,
    private val dateDelegate: MutableState<String>,
    private val classAvgDelegate: MutableState<String>,
    private val wrongDelegate: MutableState<String>,
    private val reasonDelegate: MutableState<String>,
    private val commentDelegate: MutableState<String>,
    private val scoreDelegate: MutableState<String>,
) : () -> Unit {
    /**
     * The earlier record is the matching one with the largest date value. For example, a match of
     * 17 out of 20 gives 85.0, rounded to 85. A max of 0, or no match at all, gives null.
     */
    override fun invoke() {
        // Percentage of the latest recent record for the same student and subject
        val previous = recentDelegate.value
            .filter { (_, rec) ->
                rec.studentId == studentIdDelegate.value &&
                    rec.subject == subjectDelegate.value
            }
            .maxByOrNull { (_, rec) -> rec.date }
            ?.second
            ?.let { prev ->
                if (prev.maxScore > 0) (prev.score * 100.0 / prev.maxScore).roundToInt() else null
            }
        // Score and max must be non-null here, since !! throws otherwise. Exam name, wrong unit
        // and comment are trimmed, and a blank wrong unit or comment is sent as null. A class
        // average that is not a number becomes null. On success, only the score, wrong and comment
        // states go to the reset action.
        viewModel.submitScoreFull(
            studentId = studentIdDelegate.value,
            studentName = student?.name.orEmpty(),
            body = ScoreRecordRequestDto(
                subject = subjectDelegate.value,
                examType = typeDelegate.value,
                examName = examDelegate.value.trim(),
                date = dateDelegate.value,
                score = score!!,
                maxScore = maxScore!!,
                classAvg = classAvgDelegate.value.toIntOrNull(),
                wrongUnit = wrongDelegate.value.trim().takeIf { it.isNotBlank() },
                reason = reasonDelegate.value,
                comment = commentDelegate.value.trim().takeIf { it.isNotBlank() },
            ),
            previousScore = previous,
            onSuccess = ScoreEntryResetAction(
                scoreDelegate = scoreDelegate,
                wrongDelegate = wrongDelegate,
                commentDelegate = commentDelegate,
            ),
        )
    }
}

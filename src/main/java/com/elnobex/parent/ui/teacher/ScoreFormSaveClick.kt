/*
 * Reads the score form's states at click time, converts the numeric fields and submits one score
 * record for the student, with onSaved as the success callback.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.ScoreRecordRequestDto

/** 성적 등록 — 점수 DTO 조립(숫자 파싱, 틀린 단원 optional null 처리) 후 submitScore. */
internal class ScoreFormSaveClick(
    private val viewModel: TeacherViewModel,
    private val studentId: String,
    private val subject: String,
    private val onSaved: () -> Unit,
    private val examTypeState: MutableState<String>,
    private val examNameState: MutableState<String>,
    private val dateState: MutableState<String>,
    private val scoreState: MutableState<String>,
    private val maxScoreState: MutableState<String>,
    private val wrongUnitState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val examType = examTypeState.value
        val examName = examNameState.value
        val date = dateState.value
        // Text that is not an integer becomes 0 for the score and 100 for the max score, for
        // example "9a" gives 0 and "" gives 100, so parsing never throws.
        val score = scoreState.value.toIntOrNull() ?: 0
        val maxScore = maxScoreState.value.toIntOrNull() ?: 100
        // Blank or whitespace-only input is sent as null, and other text is sent as typed,
        // untrimmed.
        val wrongUnits = wrongUnitState.value.takeIf { it.isNotBlank() }
        viewModel.submitScore(
            studentId = studentId,
            body = ScoreRecordRequestDto(
                subject = subject,
                examType = examType,
                examName = examName,
                date = date,
                score = score,
                maxScore = maxScore,
                wrongUnit = wrongUnits,
            ),
            onSuccess = onSaved,
        )
    }
}

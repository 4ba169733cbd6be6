/*
 * Lays out the lesson-post form's action area as a lazy-list item: a row with a preview button and
 * a save-draft button, a full-width accent send button, and a note. Each button's handler is a
 * small callable class holding the view model and, where needed, the MutableState flag for a
 * dialog. Preview and send both call viewModel.validate first, with false for preview and true for
 * send. They pass any problem to showError, or otherwise set their flag to true. Whether each
 * button is enabled is worked out again on every recomposition from busy, the selection,
 * legacyOnly and the students-loading flag.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class TeacherLessonPostBody(
    private val busy: Boolean,
    private val form: LessonForm,
    private val legacyOnly: Boolean,
    private val viewModel: LessonPostViewModel,
    private val showPreview: MutableState<Boolean>,
    private val state: State<LessonPostState>,
    private val showConfirmSend: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Preview is enabled only when not busy and form.selected has at least one entry,
                // so an empty selection disables it.
                val canSend: Boolean = busy.not() && form.selected.isNotEmpty()
                OutlinedButton(
                    onClick = PreviewAction(viewModel, showPreview),
                    modifier = Modifier.weight(1f),
                    enabled = canSend,
                    content = PreviewLabel,
                )
                // Save-draft is disabled while busy or whenever legacyOnly is true, whatever the
                // selection.
                val canSecondary: Boolean = busy.not() && legacyOnly.not()
                OutlinedButton(
                    onClick = SecondaryAction(viewModel),
                    modifier = Modifier.weight(1f),
                    enabled = canSecondary,
                    content = { SecondaryLabel(busy) },
                )
            }
            // Send ignores the selection and is gated only by busy and studentsLoading. Reading
            // state.value here makes this item recompose when that state changes.
            val canSubmit: Boolean = busy.not() && state.value.studentsLoading.not()
            // Only the enabled container and content colors are overridden; disabled colors keep
            // the Material defaults.
            val colors: ButtonColors = ButtonDefaults.buttonColors(
                containerColor = Accent,
                contentColor = OnAccent,
            )
            Button(
                onClick = SubmitAction(viewModel, showConfirmSend),
                modifier = Modifier.fillMaxWidth(),
                enabled = canSubmit,
                colors = colors,
                content = { SubmitLabel(busy, form) },
            )
            val sp: TextUnit = 11.sp
            Text(
                text = "임시저장한 내용과 파일은 전송하기 전까지 학부모에게 보이지 않습니다.",
                modifier = Modifier,
                color = Muted,
                fontSize = sp,
            )
        }
    }
}

/** 미리보기: 폼이 미리볼 수 있는 상태일 때만 연다. */
internal class PreviewAction(
    private val viewModel: LessonPostViewModel,
    private val showPreview: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A non-null result from validate(false) goes to showError, and then the preview flag
        // stays untouched.
        val problem = viewModel.validate(false)
        if (problem != null) viewModel.showError(problem) else showPreview.value = true
    }
}

/** 임시저장. */
internal class SecondaryAction(private val viewModel: LessonPostViewModel) : () -> Unit {
    override fun invoke() {
        // Saves straight away without calling validate first.
        viewModel.save(false)
    }
}

/** 전송: 보낼 수 있는 폼이면 확인 창을 연다. 실제 전송은 ConfirmSendAction이 한다. */
internal class SubmitAction(
    private val viewModel: LessonPostViewModel,
    private val showConfirmSend: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Uses the stricter validate(true); when it returns null, this only raises the
        // confirmation flag.
        val problem = viewModel.validate(true)
        if (problem != null) viewModel.showError(problem) else showConfirmSend.value = true
    }
}

@Composable
internal fun SecondaryLabel(busy: Boolean) {
    // The label follows the same busy flag that disables the button, so it reads as saving while
    // the button is greyed out.
    Text(if (busy) "저장 중..." else "임시저장")
}

@Composable
internal fun SubmitLabel(busy: Boolean, form: LessonForm) {
    // Only busy picks the text. SecondaryLabel reads the same flag, so both labels switch to their
    // in-progress text together.
    Text(if (busy) "전송 중..." else "전송")
}

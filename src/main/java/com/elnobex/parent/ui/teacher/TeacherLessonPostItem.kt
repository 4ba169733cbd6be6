/*
 * Two composable cards for a lesson-post form: one for the per-student private notes and files,
 * and one for the form header. Both read a LessonForm snapshot and send every edit to
 * LessonPostViewModel instead of changing the form themselves. The private-notes card loops over
 * the selected students, reading each student's extra state by id. Its file button uses one shared
 * picker launcher, writing the student id into pickTarget just before each launch. The busy flag
 * blocks edits while work is in progress, and legacyOnly locks the private notes and every lesson
 * type but REGULAR.
 */
package com.elnobex.parent.ui.teacher

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.network.dto.ClassStudentDto
import com.elnobex.parent.ui.portal.PCard
import com.elnobex.parent.ui.components.AttachmentRow

/**
 * Builds the memo field label by adding a fixed suffix to the student's name, so each student's
 * field is labelled with that student's name.
 */
private fun memoLabel(s: ClassStudentDto) = s.name + " 학부모 본인에게만 보이는 개별내용"

/** Card with the per-student private notes and files of a lesson post. */
internal class TeacherLessonPostItem(
    private val legacyOnly: Boolean,
    private val selectedStudents: List<ClassStudentDto>,
    private val form: LessonForm,
    private val busy: Boolean,
    private val viewModel: LessonPostViewModel,
    private val picker: ManagedActivityResultLauncher<Array<String>, List<@JvmSuppressWildcards Uri>>,
    private val pickTarget: MutableState<String?>
) {
    /**
     * Draws one card with a section per entry of selectedStudents, in list order; each section
     * reads its state from form.extraOf with the student's id.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        PCard {
            Text(
                "개별내용",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                "개별내용을 선택한 학생의 학부모에게만 전달됩니다. 다른 학생과 학생 본인에게는 보이지 않습니다.",
                color = Muted,
                fontSize = 11.sp
            )
            // This notice appears only when legacyOnly is set, which is also when the row toggle
            // and the checkbox below are disabled.
            if (legacyOnly) Text(
                "서버 업데이트 후 사용할 수 있습니다.",
                color = WarnAmber,
                fontSize = 11.sp
            )
            for (s in selectedStudents) {
                val extra = form.extraOf(s.id)
                HorizontalDivider(
                    Modifier.padding(vertical = 6.dp),
                    color = Color(0xFFE3ECEE)
                )
                // The whole row is the tap target. A tap flips extra.enabled through
                // setExtraEnabled, using the value read during this composition. The Checkbox gets
                // null as its change handler, so it only shows the state.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !busy && !legacyOnly) {
                            viewModel.setExtraEnabled(s.id, !extra.enabled)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checkbox's enabled flag looks only at legacyOnly, while the row's click
                    // also turns off when busy.
                    Checkbox(extra.enabled, null, enabled = !legacyOnly)
                    Text(
                        s.name,
                        Modifier.weight(1f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    if (extra.enabled) Text(
                        s.name + " 학부모에게만",
                        color = WarnAmber,
                        fontSize = 11.sp
                    )
                }
                // The memo field, the file list and the add button appear only while this
                // student's extra section is enabled.
                if (extra.enabled) {
                    OutlinedTextField(
                        extra.memo,
                        { viewModel.setExtraMemo(s.id, it) },
                        Modifier.fillMaxWidth(),
                        enabled = !busy,
                        label = { Text(memoLabel(s)) },
                        maxLines = 6,
                        minLines = 2
                    )
                    // Remote attachments get an extra status label. While busy, null is passed
                    // instead of the remove action, so files can't be removed mid-operation.
                    for (a in extra.files) {
                        AttachmentRow(
                            a.name,
                            a.size,
                            null,
                            if (a is DraftAttachment.Remote) "임시저장됨" else null,
                            if (busy) null else ({ viewModel.removeStudentFile(s.id, a.key) })
                        )
                    }
                    // Up to five files per student
                    TextButton(
                        {
                            // The student id must be stored in the shared pickTarget before
                            // launch, because one launcher serves every student and the result has
                            // to be tied to this one. The launch accepts any MIME type.
                            pickTarget.value = s.id
                            picker.launch(arrayOf("*/*"))
                        },
                        enabled = !busy && extra.files.size < 5
                    ) {
                        // The counter shows the current count against the limit. For example,
                        // three files show "(3/5)", and at five files the button's enabled check
                        // fails.
                        Text(
                            "+ " + s.name + "에게만 파일 추가 (" + extra.files.size + "/5)",
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}

/** Form header card: date and lesson type, with a restart button once something was entered. */
@Composable
internal fun LazyItemScope.TeacherLessonPostFormItem(
    form: LessonForm,
    editingDraft: Boolean,
    busy: Boolean,
    viewModel: LessonPostViewModel,
    legacyOnly: Boolean,
) {
    PCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                if (editingDraft) "임시저장 이어서 작성" else "새 수업 기록",
                modifier = Modifier.weight(1f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
            // The restart button appears when a draft is being edited, the lesson text isn't
            // blank, or any student is selected. A fresh form with blank lesson text and no
            // selection shows no button.
            if (editingDraft || form.lesson.isNotBlank() || form.selected.isNotEmpty()) {
                // Resets the form through viewModel.newPost(), and is disabled while busy.
                TextButton(onClick = NewPostAction(viewModel), enabled = !busy) { Text("처음부터", fontSize = 12.sp) }
            }
        }

        // Date changes go straight to the view model through DateChangeAction.
        DateField("수업 날짜", form.date, onChange = DateChangeAction(viewModel))

        // 유형 선택 — legacyOnly이면 정규수업만 선택 가능
        Text("유형", color = Muted, fontSize = 12.sp, modifier = Modifier.padding(top = 10.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // One chip per LessonType entry, in declaration order. A chip is selected when it
            // equals form.lessonType.
            LessonType.entries.forEach { opt ->
                val selected = form.lessonType == opt
                val enabled = !legacyOnly || opt == LessonType.REGULAR
                // busy is handed to SetTypeAction rather than to enabled, so the chips' enabled
                // state depends only on legacyOnly.
                FilterChip(
                    selected = selected,
                    onClick = SetTypeAction(busy, viewModel, opt),
                    label = { TypeLabel(opt)() },
                    enabled = enabled,
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = Accent,
                        selectedLabelColor = OnAccent,
                    ),
                )
            }
        }

    }
}

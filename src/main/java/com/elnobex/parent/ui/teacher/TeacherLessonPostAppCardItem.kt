/*
 * Returns a lazy-list item lambda that draws one card for the content shared by every selected
 * student of a class: lesson text, homework checks, homework text and common attachments. Each
 * field reads from the form snapshot and sends edits to the view model setters, so new text
 * appears only once the form is updated. While busy, inputs and removal are turned off. legacyOnly
 * hides the homework checks and disables adding files.
 */
package com.elnobex.parent.ui.teacher

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.network.dto.ClassStudentDto
import com.elnobex.parent.network.dto.TeacherClassDto
import com.elnobex.parent.ui.portal.PCard
import com.elnobex.parent.ui.components.AttachmentRow

/**
 * `item { PCard { ... } }` 내용 — 공통 수업내용 / 공통 첨부파일.
 */
internal fun teacherLessonPostAppCardItem(
    selectedClass: TeacherClassDto,
    form: LessonForm,
    viewModel: LessonPostViewModel,
    busy: Boolean,
    legacyOnly: Boolean,
    selectedStudents: List<ClassStudentDto>,
    allChecked: Boolean,
    stateDelegate: State<LessonPostState>,
    picker: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    pickTargetDelegate: MutableState<String?>,
): @Composable LazyItemScope.() -> Unit = {
    PCard {
        // The heading appends the class subject, so a subject of Math gives 공통 내용 (Math).
        Text(
            "공통 내용 (" + selectedClass.subject + ")",
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            "선택한 모든 학생의 기록에 똑같이 저장되고, 각 학부모가 자녀 기록에서 봅니다.",
            color = Muted,
            fontSize = 11.sp,
        )
        // Lesson text is controlled by form.lesson. Each edit goes through viewModel.setLesson and
        // comes back in the next form. The box shows between 2 and 8 lines.
        OutlinedTextField(
            value = form.lesson,
            onValueChange = viewModel::setLesson,
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            enabled = !busy,
            label = { Text("수업 내용") },
            maxLines = 8,
            minLines = 2,
        )
        if (!legacyOnly) {
            // The fifth argument is true only when serverSupportsHomeworkCheck is exactly false,
            // so a null value is treated the same as true. Toggles go to setAllHomeworkChecks or,
            // by student id, to setHomeworkCheck.
            HomeworkCheckSection(
                selectedStudents,
                allChecked,
                form.homeworkChecks,
                !busy,
                stateDelegate.value.serverSupportsHomeworkCheck == false,
                { checked -> viewModel.setAllHomeworkChecks(checked) },
                { studentId, checked -> viewModel.setHomeworkCheck(studentId, checked) },
            )
        }
        // This box follows the same controlled pattern as the lesson box. The label drops the
        // per-student wording in legacy mode.
        OutlinedTextField(
            value = form.homework,
            onValueChange = viewModel::setHomework,
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            enabled = !busy,
            label = { Text(if (legacyOnly) "과제" else "과제 (이 학생에게)") },
            maxLines = 4,
            minLines = 1,
        )
        // The note appears only when the homework text has a non-whitespace character, so a field
        // of spaces hides it.
        if (!form.homework.isBlank()) {
            Text(
                "숙제 상태는 '미제출'로 저장됩니다.",
                modifier = Modifier.padding(top = 4.dp),
                color = Muted,
                fontSize = 11.sp,
            )
        }
        // The add button is enabled only when not busy, not in legacy mode and with fewer than 10
        // common files. At 9 files it can still be pressed; at 10 it is off.
        Row(
            modifier = Modifier.padding(top = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the counter the free width and pushes the button to the right. Three
            // files show as 3/10.
            Text(
                "공통 첨부파일 " + form.commonFiles.size + "/10",
                modifier = Modifier.weight(1f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
            // The shared picker serves more than one target, so null (common) is set before launch
            // and is already in place when the picker returns.
            OutlinedButton(
                onClick = {
                    pickTargetDelegate.value = null
                    picker.launch(arrayOf("*/*"))
                },
                enabled = !busy && !legacyOnly && form.commonFiles.size < 10,
            ) {
                Text("파일 추가")
            }
        }
        // The hint about allowed types and size shows only while no common file is attached.
        if (form.commonFiles.isEmpty()) {
            Text(
                "사진, PDF, 한글·오피스 문서 (파일당 10MB 이하)",
                color = Muted,
                fontSize = 11.sp,
            )
        }
        // Each attachment gets a row, and Remote drafts get a badge. While busy, onRemove is null,
        // so no removal is offered; otherwise removal goes by attachment key.
        for (attachment in form.commonFiles) {
            AttachmentRow(
                name = attachment.name,
                size = attachment.size,
                badge = if (attachment is DraftAttachment.Remote) "임시저장됨" else null,
                onRemove = if (busy) null else ({ viewModel.removeCommonFile(attachment.key) }),
            )
        }
    }
}

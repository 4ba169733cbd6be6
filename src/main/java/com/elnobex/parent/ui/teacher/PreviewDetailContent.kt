/*
 * A composable column content lambda that renders one student's preview of the lesson post being
 * edited. It combines the form's shared lesson, homework and files with that student's optional
 * individual memo and homework check.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.elnobex.parent.network.dto.ClassStudentDto
import com.elnobex.parent.ui.components.AttachmentView
import com.elnobex.parent.ui.components.LessonPostContent

internal class PreviewDetailContent(private val form: LessonForm, private val subtitle: String, private val extra: StudentExtra, private val current: ClassStudentDto) : @Composable (ColumnScope) -> Unit {
    /**
     * Lesson, homework and memo text are trimmed. When extra is disabled, memo is null and the
     * memo file list is empty. The homework check is looked up by the current student's id and
     * passes null when the form holds none for that student.
     */
    @Composable override fun invoke(scope: ColumnScope) { LessonPostContent(
        lessonType = form.lessonType.code,
        date = form.date,
        subtitle = subtitle,
        lesson = form.lesson.trim(),
        homework = form.homework.trim(),
        files = form.commonFiles.map { AttachmentView(it.name, it.size) },
        memo = if (extra.enabled) extra.memo.trim() else null,
        memoFiles = if (extra.enabled) extra.files.map { AttachmentView(it.name, it.size) } else emptyList(),
        memoTitle = "개별내용 (${current.name} 학부모님께만)",
        emptyMemoText = "개별내용 없음 · 공통 내용만 전달됩니다.",
        homeworkCheck = form.homeworkChecks[current.id]?.code,
    ) }
}

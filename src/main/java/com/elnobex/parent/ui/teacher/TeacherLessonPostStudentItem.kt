/*
 * Adds one lazy item per student, keyed through the caller's key function and all sharing a null
 * content type. Selection changes through card taps, not through the checkbox.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elnobex.parent.network.dto.ClassStudentDto
import com.elnobex.parent.ui.portal.PCard

/**
 * 학생마다 카드 하나; 바쁘지 않을 때 카드를 누르면 선택이 바뀐다.
 */
internal fun LazyListScope.teacherLessonPostStudentItems(
    items: List<ClassStudentDto>,
    key: (ClassStudentDto) -> Any,
    form: LessonForm,
    busy: Boolean,
    viewModel: LessonPostViewModel,
) {
    // The key and contentType wrappers capture this same items list, so their indexes line up with
    // the content lambda.
    items(
        count = items.size,
        key = TeacherLessonPostItemKey(key, items),
        contentType = TeacherLessonPostItemContentType(TeacherLessonPostItemKeyNull, items),
    ) { index ->
        val s = items[index]
        val checked = form.selected.contains(s.id)
        PCard(Modifier, if (busy) null else ({ viewModel.toggleStudent(s.id) })) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With onCheckedChange null the checkbox only displays form.selected membership.
                // Taps reach toggleStudent only through the card, and only when not busy.
                Checkbox(checked = checked, onCheckedChange = null)
                Text(s.name)
            }
        }
    }
}

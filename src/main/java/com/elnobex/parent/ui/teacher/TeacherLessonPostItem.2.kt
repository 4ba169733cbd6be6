package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.ui.components.AppCard

@Composable
internal fun LazyItemScope.TeacherLessonPostItem(
    form: LessonForm,
    editingDraft: Boolean,
    busy: Boolean,
    viewModel: LessonPostViewModel,
    legacyOnly: Boolean,
) {
    AppCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                if (editingDraft) "임시저장 이어서 작성" else "새 수업 기록",
                modifier = Modifier.weight(1f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
            // Offer the reset only when there is something to lose: an open draft, lesson text, or
            // a non-empty selection.
            if (editingDraft || form.lesson.isNotBlank() || form.selected.isNotEmpty()) {
                // Resets by calling viewModel.load(), and is disabled while busy.
                TextButton(onClick = { viewModel.load() }, enabled = !busy) { Text("처음부터", fontSize = 12.sp) }
            }
        }

        DateField("수업 날짜", form.date, onChange = viewModel::changeDate)

        // 유형 선택 — legacyOnly이면 정규수업만 선택 가능
        Text("유형", color = Muted, fontSize = 12.sp, modifier = Modifier.padding(top = 10.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // One chip per LessonType entry, in declaration order.
            LessonType.entries.forEach { opt ->
                val selected = form.lessonType == opt
                // With legacyOnly, non-REGULAR chips still render, just disabled.
                val enabled = !legacyOnly || opt == LessonType.REGULAR
                // Busy is checked in onClick rather than in enabled, so chips keep their normal
                // look while clicks are ignored.
                FilterChip(
                    selected = selected,
                    onClick = {
                        if (!busy) viewModel.changeLessonType(opt)
                    },
                    label = {  LessonTypeLabel(opt)  },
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

/*
 * Renders the class-selection card inside a lazy list: a header with a load-classes button, then
 * exactly one body chosen from the current state snapshot, which is loading text, an error line, a
 * wrap of selectable class chips, or a no-classes message. Clicks are routed through action
 * objects built with the view model, and the card rereads state.value on each recomposition. When
 * a saved draft is being edited, switching to another class is blocked and a notice is added
 * below.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elnobex.parent.ui.portal.PCard

internal class LessonPostAppCardItem(
    private val editingDraft: Boolean,
    private val busy: Boolean,
    private val viewModel: LessonPostViewModel,
    private val state: State<LessonPostState>
) {
    @Composable
    fun LazyItemScope.Content() {
        PCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("담당 반", Modifier.weight(1f), fontWeight = FontWeight.Bold, fontSize = 13.sp)
                // Disabled while classes are loading or busy is true, so this button cannot start
                // a second load while one is in progress.
                TextButton(
                    onClick = LoadLessonsAction(viewModel),
                    enabled = !state.value.classesLoading && !busy,
                ) { Text("반 불러오기", fontSize = 11.sp) }
            }
            when {
                state.value.classesLoading -> Text("불러오는 중입니다...", fontSize = 13.sp, color = Muted)
                state.value.classesError != null -> Text(
                    "⚠ ${state.value.classesError}",
                    fontSize = 13.sp,
                    color = ErrorRed,
                )
                !state.value.classes.isNullOrEmpty() -> FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The !! relies on the isNullOrEmpty check in this branch's condition.
                    for (klass in state.value.classes!!) {
                        FilterChip(
                            selected = klass.id == state.value.selectedClassId,
                            onClick = SelectClassAction(
                                busy,
                                klass,
                                viewModel,
                                state
                            ),
                            label = {
                                ClassLabel(
                                    klass
                                )
                            },
                            // A saved draft keeps its class, so only the selected chip stays enabled.
                            enabled = !editingDraft || klass.id == state.value.selectedClassId,
                            colors = FilterChipDefaults.filterChipColors(
                                selectedContainerColor = Accent,
                                selectedLabelColor = OnAccent,
                            ),
                        )
                    }
                }
                else -> Text(
                    "담당 반이 없습니다. 원장/관리자에게 반 배정을 요청하세요.",
                    fontSize = 13.sp,
                    color = Muted,
                )
            }
            // Added after whichever branch rendered, including the loading, error and empty ones.
            if (editingDraft) {
                Text(
                    "임시저장 기록은 반을 바꿀 수 없습니다.",
                    fontSize = 11.sp,
                    color = Muted,
                )
            }
        }
    }
}

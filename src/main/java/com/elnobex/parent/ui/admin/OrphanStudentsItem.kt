/*
 * Renders students with no subject registrations as one card in a lazy list, with one block per
 * student. Each block shows the student's details, a delete button and a row of add-subject
 * buttons, all wired to the shared view model. Progress and errors come from actionStates, keyed
 * by action and student id. DeleteStudentRequest receives the shared pendingConfirm state along
 * with the view model.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elnobex.parent.network.dto.StudentProfileDto
import com.elnobex.parent.network.dto.UserAccountDto
import com.elnobex.parent.ui.portal.PCard
import com.elnobex.parent.ui.components.BadgeTone
import com.elnobex.parent.ui.portal.SectionTitle
import com.elnobex.parent.ui.theme.BrandMuted

/** 과목 등록 없는 학생 안내 — 과목 다시 등록 또는 학생 삭제. */
internal class OrphanStudentsItem(
    private val orphans: List<StudentProfileDto>,
    private val users: State<List<UserAccountDto>>,
    private val actionStates: State<Map<String, AdminActionState>>,
    private val viewModel: AdminViewModel,
    private val pendingConfirm: MutableState<Triple<String, String, () -> Unit>?>,
) {
    /**
     * Reads users and actionStates through .value during composition, so a change to either
     * redraws the card.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        PCard {
            // The badge shows the orphan count, so three students give "3명".
            SectionTitle("과목 등록 없는 학생", "${orphans.size}명", BadgeTone.YELLOW)
            Text(
                "과목 등록을 모두 지운 학생입니다. 과목을 다시 등록하거나, 기록·계정이 없으면 삭제할 수 있습니다.",
                color = BrandMuted,
                fontSize = 11.sp,
                modifier = Modifier.padding(vertical = 4.dp),
            )
            // An empty list leaves only the title, the hint and a 0명 badge.
            for (p in orphans) {
                HorizontalDivider(Modifier.padding(vertical = 6.dp), color = Color(0xFFE1E8EA))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(p.name, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                        Text(
                            buildString {
                                // For school "A", grade "3" and an account, the line reads "A · 3
                                // · 계정 있음".
                                append(p.school)
                                append(" · ")
                                append(p.grade)
                                if (p.hasAccount) append(" · 계정 있음")
                                p.parentId?.let { pid ->
                                    val login = users.value.firstOrNull { it.id == pid }?.loginId ?: "연결됨"
                                    append(" · 학부모 ").append(login)
                                }
                            },
                            color = BrandMuted,
                            fontSize = 11.sp,
                        )
                    }
                    // The key is per student, and the button stays enabled unless this entry
                    // exists and its isSubmitting is true.
                    val delState = actionStates.value["deleteProfile:${p.id}"]
                    TextButton(
                        onClick = DeleteStudentRequest(p, viewModel, pendingConfirm),
                        enabled = delState?.isSubmitting != true,
                    ) { DeleteButtonLabel(delState)(this) }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("과목 등록", color = BrandMuted, fontSize = 11.sp)
                    // One button per SUBJECTS entry, each click bound to this student and that
                    // subject.
                    for (s in SUBJECTS) {
                        TextButton(
                            onClick = AddSubjectClick(viewModel, p, s),
                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
                        ) { AddSubjectLabel(s)(this) }
                    }
                }
                // Shows only a delete state that carries an error, because takeIf passes null
                // otherwise.
                ActionResult(actionStates.value["deleteProfile:${p.id}"]?.takeIf { it.errorMessage != null })
                // Subject registration errors are shown the same way, under the profileSubject
                // key.
                ActionResult(actionStates.value["profileSubject:${p.id}"]?.takeIf { it.errorMessage != null })
            }
        }
    }
}

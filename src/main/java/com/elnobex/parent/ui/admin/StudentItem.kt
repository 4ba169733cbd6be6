/*
 * Renders one student group row of a lazy list. It takes the group at the given index, finds that
 * student's STUDENT account and the login ID of a parent whose children include the student, then
 * hands these and two click handlers to StudentGroupCard.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elnobex.parent.network.dto.ClassInfoDto
import com.elnobex.parent.network.dto.StudentBriefDto
import com.elnobex.parent.network.dto.UserAccountDto

/** LazyList 의 student group item 본문. items 의 인덱스로 그룹에 접근하고,
 *  invoke 안에서 학생 계정과 부모 loginId 를 조회한다. */
internal class StudentItem(
    private val items: List<StudentGroup>,
    private val viewModel: AdminViewModel,
    private val classes: State<List<ClassInfoDto>>,
    private val users: State<List<UserAccountDto>>,
    private val parentChildren: State<Map<String, List<StudentBriefDto>>>,
    private val actionStates: State<Map<String, AdminActionState>>,
    private val quickTarget: MutableState<QuickTarget?>,
    private val pendingConfirm: MutableState<Triple<String, String, () -> Unit>?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val g = items[i]
        val cls = classes.value
        // 학생 계정과, 이 학생을 자녀로 둔 부모 계정의 로그인 ID 를 찾는다
        val acct = users.value.firstOrNull { u -> u.role == "STUDENT" && u.studentId == g.studentId }
        // Takes the first parent entry whose children include this student; if several parents
        // list the student, only the first in map order is used.
        val entry = parentChildren.value.entries.firstOrNull { e -> e.value.any { s -> s.id == g.studentId } }
        // Stays null when no parent lists the student or that parent has no matching user account.
        val contact = entry?.key?.let { parentUserId -> users.value.firstOrNull { uu -> uu.id == parentUserId }?.loginId }
        StudentGroupCard(
            model = viewModel,
            group = g,
            classes = cls,
            account = acct,
            parentLogin = contact,
            actionStates = actionStates.value,
            onCreateAccount = StudentQuickTargetClick(g, quickTarget),
            onAskDeleteSubject = StudentDeleteRequest(g, viewModel, pendingConfirm),
        )
    }
}

package com.elnobex.parent.ui.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.elnobex.parent.network.dto.ClassInfoDto
import com.elnobex.parent.network.dto.TeacherDto
import com.elnobex.parent.network.dto.UserAccountDto

/** LazyList 의 teacher item 본문. 선생님 목록 카드를 그리고, 삭제 시 확인 대화상자를 띄운다. */
internal class TeacherItem(
    private val viewModel: AdminViewModel,
    private val teachers: State<List<TeacherDto>>,
    private val classes: State<List<ClassInfoDto>>,
    private val users: State<List<UserAccountDto>>,
    private val actionStates: State<Map<String, AdminActionState>>,
    private val quickTarget: MutableState<QuickTarget?>,
    private val pendingConfirm: MutableState<Triple<String, String, () -> Unit>?>,
) {
    /**
     * Every State is read here, so a change to teachers, classes, users or action states
     * recomposes this item.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Delete only stores title, message and action in pendingConfirm, so nothing is removed
        // until the dialog runs the action. onCreateAccount is remembered without keys, so it is built
        // once per composition.
        TeacherCard(
            model = viewModel,
            teachers = teachers.value,
            classes = classes.value,
            users = users.value,
            actionStates = actionStates.value,
            onCreateAccount = remember { SelectTeacherTarget(quickTarget) },
            onAskDelete = { tt ->
                pendingConfirm.value = Triple<String, String, () -> Unit>(
                    "선생님 삭제",
                    "${tt.name} 선생님을 삭제합니다. 연결된 로그인 계정은 비활성화되고, 담당 반은 '담당 없음'이 됩니다.",
                    deleteTeacherClick(tt, viewModel),
                )
            },
        )
    }
}

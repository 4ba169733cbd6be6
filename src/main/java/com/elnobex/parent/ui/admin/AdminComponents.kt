package com.elnobex.parent.ui.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elnobex.parent.domain.InsightRules
import com.elnobex.parent.ui.theme.BadgeGreenFg
import com.elnobex.parent.ui.theme.BadgeRedFg
import com.elnobex.parent.ui.theme.BrandMuted

/** 과목 목록(표시·등록 순서). */
internal val SUBJECTS: List<String> = InsightRules.SUBJECT_ORDER

internal val GRADES = listOf("초1", "초2", "초3", "초4", "초5", "초6", "중1", "중2", "중3", "고1", "고2", "고3")

/** 액션 결과 한 줄: 진행 중, 성공 메시지, 오류 메시지. null이면 아무것도 그리지 않는다. */
@Composable
internal fun ActionResult(state: AdminActionState?) {
    if (state == null) return
    if (state.isSubmitting) Text("처리 중…", color = BrandMuted, fontSize = 11.sp)
    state.successMessage?.let { Text(it, color = BadgeGreenFg, fontSize = 12.sp) }
    state.errorMessage?.let { Text(it, color = BadgeRedFg, fontSize = 12.sp) }
}

@Composable
internal fun ConfirmDialog(title: String, message: String, confirmText: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message, fontSize = 13.sp) },
        confirmButton = { TextButton(onClick = { onConfirm(); onDismiss() }) { Text(confirmText, color = BadgeRedFg) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("취소") } },
    )
}

/** 기존 학생·선생님에게 아이디와 임시 비밀번호로 계정을 바로 만든다. */
@Composable
internal fun QuickAccountDialog(title: String, targetLabel: String, onCreate: (loginId: String, tempPassword: String) -> Unit, onDismiss: () -> Unit) {
    var loginId by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column {
                Text(targetLabel, color = BrandMuted, fontSize = 12.sp)
                OutlinedTextField(loginId, { loginId = it }, label = { Text("아이디") }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 6.dp))
                OutlinedTextField(password, { password = it }, label = { Text("임시 비밀번호") }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
            }
        },
        confirmButton = { TextButton(onClick = { onCreate(loginId, password); onDismiss() }) { Text("만들기") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("취소") } },
    )
}

/** 여러 개를 고르는 칩 줄. 누를 때마다 그 항목을 넣거나 뺀 새 집합을 넘긴다. */
@Composable
internal fun MultiChips(options: List<String>, selected: Set<String>, onChange: (Set<String>) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        options.forEach { o ->
            FilterChip(
                selected = o in selected,
                onClick = { onChange(if (o in selected) selected - o else selected + o) },
                label = { Text(o, fontSize = 12.sp) },
            )
        }
    }
}

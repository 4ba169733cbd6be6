/*
 * Builds a confirmation request for removing one student's subject enrollment (a title, a message
 * naming the student and subject, and the deletion action) and stores it in the shared
 * pendingConfirm state.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class StudentDeleteRequest(
    private val group: StudentGroup,
    private val viewModel: AdminViewModel,
    private val pendingConfirm: MutableState<Triple<String, String, () -> Unit>?>,
) : (String, String) -> Unit {
  override operator fun invoke(recordId: String, subject: String) {
    pendingConfirm.value =
        Triple(
            "과목 등록 삭제",
            "${group.name} 학생의 $subject 등록을 삭제합니다. 학습 기록은 보존됩니다.",
            {
                // Captures recordId, and nothing is deleted until the stored action is invoked.
                viewModel.deleteStudent(recordId)
            },
        )
  }
}

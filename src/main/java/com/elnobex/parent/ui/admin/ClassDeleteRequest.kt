/*
 * Turns a class delete tap into a pending confirmation by storing a title, a message and a
 * DeleteClassAction in the shared pendingConfirm state; nothing is deleted until that stored
 * callback runs.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.elnobex.parent.network.dto.ClassInfoDto

internal class ClassDeleteRequest(
    private val viewModel: AdminViewModel,
    private val pendingConfirm: MutableState<Triple<String, String, () -> Unit>?>,
) : (ClassInfoDto) -> Unit {

    override fun invoke(c: ClassInfoDto) {
        var pendingConfirm by pendingConfirm
        pendingConfirm = Triple(
            "반 삭제",
            "${c.name} 반을 삭제합니다. 배정된 학생은 '반 미배정'이 되고 기록은 보존됩니다.",
            DeleteClassAction(viewModel, c))
    }
}

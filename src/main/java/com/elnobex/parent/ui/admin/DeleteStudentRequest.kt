/*
 * Opens a confirmation step by writing a title, a message and a confirm action into shared dialog
 * state. Whatever reads that state shows the dialog and runs the action on confirm. The action is
 * a DeleteStudentClick bound to the same view model and profile, so nothing is deleted until it is
 * invoked.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.StudentProfileDto

/** 학생 삭제 확인 다이얼로그를 띄운다. */
internal class DeleteStudentRequest(
    private val profile: StudentProfileDto,
    private val viewModel: AdminViewModel,
    private val pendingConfirm: MutableState<Triple<String, String, () -> Unit>?>,
) : () -> Unit {
    override fun invoke() {
        // Assigning a new value replaces any request still pending, so a second tap overwrites the
        // first.
        pendingConfirm.value =
            Triple(
                "${'\uD559'}${'\uC0DD'} ${'\uC0AD'}${'\uC81C'}",
                buildString {
                    // The message begins with the profile's name and continues with escaped text
                    // pieces appended in a fixed order.
                    append(profile.name)
                    append(" ")
                    append("${'\uD559'}${'\uC0DD'}")
                    append("${'\uC744'}")
                    append(" ")
                    append("${'\uC0AD'}${'\uC81C'}")
                    append("${'\uD569'}${'\uB2C8'}${'\uB2E4'}")
                    append(". ")
                    append("${'\uD559'}${'\uC2B5'} ")
                    append("${'\uAE30'}${'\uB85D'}")
                    append("${'\uC774'}${'\uB098'} ")
                    append("${'\uC5F0'}${'\uACB0'}${'\uB41C'} ")
                    append("${'\uD559'}${'\uC0DD'} ")
                    append("${'\uACC4'}${'\uC815'}")
                    append("${'\uC774'}")
                    append(" ")
                    append("${'\uC788'}${'\uC73C'}${'\uBA74'} ")
                    append("${'\uC11C'}${'\uBC84'}${'\uAC00'} ")
                    append("${'\uC0AD'}${'\uC81C'}${'\uB97C'} ")
                    append("${'\uAC70'}${'\uBD80'}")
                    append("${'\uD569'}${'\uB2C8'}${'\uB2E4'}")
                    append("(${'\uAE30'}${'\uB85D'} ${'\uBCF4'}${'\uC874'}).")
                },
                DeleteStudentClick(viewModel, profile),
            )
    }
}

/*
 * Turns a tap on a class into a no-argument callback that asks the view model to switch to that
 * class.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.State
import com.elnobex.parent.network.dto.TeacherClassDto

// 작업 중이 아니고 다른 반을 눌렀을 때만 반을 바꾼다.
internal class SelectClassAction(
    private val busy: Boolean,
    private val c: TeacherClassDto,
    private val viewModel: LessonPostViewModel,
    private val state: State<LessonPostState>,
) : () -> Unit {
    override fun invoke() {
        // busy is fixed when the action is built, but the selected class id is read live through
        // state.value at tap time.
        if (!busy && c.id != state.value.selectedClassId) {
            viewModel.selectClass(c.id)
        }
    }
}

/*
 * A no-argument callback that writes the captured student's id into the shared current-id state,
 * overwriting its previous value.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.ClassStudentDto

internal class StudentSelectAction(private val s: ClassStudentDto, private val currentId: MutableState<String>) : () -> Unit {
    override fun invoke() { currentId.value = s.id }
}

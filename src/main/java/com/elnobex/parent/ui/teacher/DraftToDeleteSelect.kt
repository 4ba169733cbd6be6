/*
 * A no-argument callback that, when invoked, writes its captured post into the shared nullable
 * state, replacing whatever post it held.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.LessonPostDto

internal class DraftToDeleteSelect(private val d: LessonPostDto, private val draftToDelete: MutableState<LessonPostDto?>) : () -> Unit {
    override fun invoke() { draftToDelete.value = d }
}

/*
 * A no-argument callback that deletes its captured draft through the view model by id, then clears
 * the shared holder of the pending draft.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.LessonPostDto

internal class DeleteDraftAction(
    private val viewModel: LessonPostViewModel,
    private val draft: LessonPostDto,
    private val draftToDelete: MutableState<LessonPostDto?>
) : Function0<Unit> {
    override fun invoke() {
        viewModel.deleteDraft(draft.id)
        // The holder is set to null whatever draft it held.
        draftToDelete.value = null
    }
}

/*
 * A no-argument callback that clears the draft awaiting deletion by setting the shared holder to
 * null.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.runtime.MutableState
import com.elnobex.parent.network.dto.LessonPostDto

internal class ClearDraftAction(
    private val draftToDelete: MutableState<LessonPostDto?>
) : Function0<Unit> {
    override fun invoke() {
        draftToDelete.value = null
    }
}

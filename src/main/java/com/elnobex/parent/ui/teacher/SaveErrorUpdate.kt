/*
 * Applies a failed save. It stops saving, clears progress and turns the network result into error
 * text through the view model's errorText.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.LessonPostDto
import kotlin.jvm.internal.Ref

class SaveErrorUpdate(
    private val model: LessonPostViewModel,
    private val result: Ref.ObjectRef<NetworkResult<LessonPostDto>>,
) : (LessonPostState) -> LessonPostState {
    /**
     * The ObjectRef is read when the update is applied, so the error reflects its value at that
     * moment.
     */
    override fun invoke(state: LessonPostState): LessonPostState =
        state.copy(
            isSaving = false,
            progress = null,
            error = model.errorText(result.element),
        )
}

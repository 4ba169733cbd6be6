/*
 * Finishes a save attempt by clearing the saving flag and progress text and setting the error from
 * the view model's reading of the result.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.BatchLessonResponseDto

internal class SaveLegacyResult(
    private val viewModel: LessonPostViewModel,
    private val r: NetworkResult<BatchLessonResponseDto>,
) : (LessonPostState) -> LessonPostState {
    override fun invoke(s: LessonPostState): LessonPostState = s.copy(
        isSaving = false,
        progress = null,
        error = viewModel.errorText(r),
    )
}

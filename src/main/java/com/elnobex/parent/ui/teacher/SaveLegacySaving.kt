/*
 * Marks a save as started: shows progress text and clears old errors.
 */
package com.elnobex.parent.ui.teacher

internal object SaveLegacySaving : (LessonPostState) -> LessonPostState {
    override fun invoke(s: LessonPostState): LessonPostState =
        s.copy(isSaving = true, progress = "저장하는 중...", error = null)
}

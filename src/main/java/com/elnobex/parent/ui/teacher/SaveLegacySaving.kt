package com.elnobex.parent.ui.teacher

private object SaveLegacySaving : (LessonPostState) -> LessonPostState {
    /**
     * Marks a save as in progress and clears any earlier error message.
     */
    override fun invoke(s: LessonPostState): LessonPostState =
        s.copy(saving = true, savingKind = "저장하는 중...", error = null)
}

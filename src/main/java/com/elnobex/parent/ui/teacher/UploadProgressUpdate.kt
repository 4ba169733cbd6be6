/*
 * Shows the 1-based upload position, so i = 0 with three locals displays 1/3 followed by that
 * file's name.
 */
package com.elnobex.parent.ui.teacher

class UploadProgressUpdate(
    private val i: Int,
    private val locals: List<DraftAttachment.Local>,
    private val local: DraftAttachment.Local,
) : (LessonPostState) -> LessonPostState {
    override fun invoke(state: LessonPostState): LessonPostState =
        state.copy(progress = "파일 올리는 중 ${i + 1}/${locals.size} · ${local.name}")
}

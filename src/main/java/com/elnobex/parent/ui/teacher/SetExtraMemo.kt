/*
 * Sets one student's extra memo, cut to its first MAX_TEXT characters, keeping its other fields.
 */
package com.elnobex.parent.ui.teacher

internal class SetExtraMemo(
    private val id: String,
    private val memo: String,
) : (LessonForm) -> LessonForm {
    override fun invoke(f: LessonForm): LessonForm = f.copy(
        extras = f.extras + (id to f.extraOf(id).copy(memo = memo.take(LessonPostViewModel.MAX_TEXT))),
    )
}

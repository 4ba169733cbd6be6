/*
 * Turns one student's extra entry on or off, keeping the other fields extraOf gives.
 */
package com.elnobex.parent.ui.teacher

internal class SetExtraEnabled(
    private val id: String,
    private val on: Boolean,
) : (LessonForm) -> LessonForm {
    override fun invoke(f: LessonForm): LessonForm = f.copy(
        extras = f.extras + (id to f.extraOf(id).copy(enabled = on)),
    )
}

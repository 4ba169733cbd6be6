/*
 * Once a post is returned, stores it as the sent result and resets the form, keeping only its date
 * and lesson type.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.LessonPostDto

internal class SaveLegacyWithPost(private val post: LessonPostDto) : (LessonPostState) -> LessonPostState {
    override fun invoke(s: LessonPostState): LessonPostState = s.copy(
        isSaving = false,
        progress = null,
        sentResult = post,
        form = LessonForm(date = s.form.date, lessonType = s.form.lessonType),
    )
}

/*
 * Applies a finished send. It removes the sent post from the drafts, resets the form, clears the
 * busy and progress state, and stores the post as sentResult.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.LessonPostDto
import kotlin.jvm.internal.Ref

class SaveDroppedDraftUpdate(
    private val checkDropped: Ref.BooleanRef,
    private val post: LessonPostDto,
) : (LessonPostState) -> LessonPostState {
    override fun invoke(state: LessonPostState): LessonPostState {
        val newDrafts = state.drafts.filterNot { it.id == post.id }
        // The new form keeps only date and lessonType, and every other field takes the LessonForm
        // default, so the next lesson starts empty.
        return state.copy(
            drafts = newDrafts,
            form = LessonForm(date = state.form.date, lessonType = state.form.lessonType),
            isSaving = false,
            progress = null,
            message = null,
            error = if (checkDropped.element) {
                "저장은 됐지만 지난 숙제 확인(잘함·덜함·안함·없었음)은 서버 업데이트 전이라 저장되지 않았습니다."
            } else {
                // When the shared checkDropped flag is set, the save went through but the
                // homework-check marks were not stored, so that warning is shown as the error.
                null
            },
            sentResult = post,
        )
    }
}

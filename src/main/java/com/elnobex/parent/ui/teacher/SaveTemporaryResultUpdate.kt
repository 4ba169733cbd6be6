/*
 * Applies a successful temporary save. Local attachments in both the common files and every
 * per-student extra are converted to remote entries using the uploaded map and keptIds. The form
 * then takes the post's id and a label for its save time. The busy flags and progress are cleared,
 * and a notice says the post is not yet visible to parents. A homework-check warning is added when
 * checkDropped is set.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.AttachmentDto
import com.elnobex.parent.network.dto.LessonPostDto
import kotlin.jvm.internal.Ref

internal class SaveTemporaryResultUpdate(
    private val post: LessonPostDto,
    private val checkDropped: Ref.BooleanRef,
    private val uploaded: Map<String, AttachmentDto>,
    private val keptIds: Set<String>,
) : (LessonPostState) -> LessonPostState {
    override fun invoke(state: LessonPostState): LessonPostState {
        val remoteCommon = toRemote(
            uploaded = uploaded,
            keptIds = keptIds,
            items = state.form.commonFiles,
        )
        val remoteExtras = state.form.extras.mapValues { (_, extra) ->
            extra.copy(
                files = toRemote(
                    uploaded = uploaded,
                    keptIds = keptIds,
                    items = extra.files,
                ),
            )
        }
        // The saved post goes first and any older copy with the same id is dropped, so it appears
        // exactly once.
        val merged = listOf(post) + state.drafts.filterNot { it.id == post.id }
        return state.copy(
            drafts = merged,
            form = state.form.copy(
                postId = post.id,
                commonFiles = remoteCommon,
                extras = remoteExtras,
                savedAt = savedTimeLabel(post.updatedAt),
            ),
            isSaving = false,
            progress = null,
            message = "임시저장했습니다. 학부모에게는 아직 보이지 않습니다.",
            error = if (checkDropped.element) {
                "저장은 됐지만 지난 숙제 확인(잘함·덜함·안함·없었음)은 서버 업데이트 전이라 저장되지 않았습니다."
            } else {
                null
            },
        )
    }
}

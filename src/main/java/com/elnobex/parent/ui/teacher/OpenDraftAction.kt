/*
 * A no-argument callback that passes its captured post to the view model's openDraft each time it
 * is invoked.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.LessonPostDto

internal class OpenDraftAction(private val viewModel: LessonPostViewModel, private val d: LessonPostDto) : () -> Unit {
    override fun invoke() { viewModel.openDraft(d) }
}

/*
 * Zero-argument callback that asks the view model to start a new post.
 */
package com.elnobex.parent.ui.teacher

internal class NewPostAction(
    private val viewModel: LessonPostViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.newPost()
    }
}

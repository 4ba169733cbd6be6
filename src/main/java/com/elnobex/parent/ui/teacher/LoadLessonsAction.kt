/*
 * Wraps the view model's load call as a no-argument function, usable as a callback.
 */
package com.elnobex.parent.ui.teacher

internal class LoadLessonsAction(private val viewModel: LessonPostViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.load()
    }
}

/*
 * Forwards a picked date string unchanged to the view model's setDate.
 */
package com.elnobex.parent.ui.teacher

internal class DateChangeAction(
    private val viewModel: LessonPostViewModel,
) : (String) -> Unit {
    override fun invoke(date: String) {
        viewModel.setDate(date)
    }
}

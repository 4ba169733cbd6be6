/*
 * Callback that changes the selected lesson type but does nothing while busy is true.
 */
package com.elnobex.parent.ui.teacher

internal class SetTypeAction(
    private val busy: Boolean,
    private val viewModel: LessonPostViewModel,
    private val type: LessonType,
) : () -> Unit {
    override fun invoke() {
        // busy is fixed at construction, so a click uses the value from the composition that built
        // this action.
        if (busy.not()) {
            viewModel.setType(type)
        }
    }
}

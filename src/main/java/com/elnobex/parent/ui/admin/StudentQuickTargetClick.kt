/*
 * Click handler that marks this student group as the current quick target by writing
 * QuickTarget.Student into shared state.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

internal class StudentQuickTargetClick(
    private val group: StudentGroup,
    private val quickTarget: MutableState<QuickTarget?>,
) : () -> Unit {
  override operator fun invoke() {
    quickTarget.value = QuickTarget.Student(group)
  }
}

/*
 * A no-argument click callback that forwards the captured student's studentId to the supplied
 * onOpenStudent handler.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.LessonPostStudentDto

internal class SendResultStudentClick(private val onOpenStudent: (String) -> Unit, private val s: LessonPostStudentDto) : () -> Unit {
    override fun invoke() { onOpenStudent(s.studentId) }
}

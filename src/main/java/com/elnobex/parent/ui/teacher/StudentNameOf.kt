/*
 * Maps a class student to its name, as a function value.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.ClassStudentDto

internal object StudentNameOf : (ClassStudentDto) -> CharSequence {
    override fun invoke(it: ClassStudentDto): CharSequence = it.name
}

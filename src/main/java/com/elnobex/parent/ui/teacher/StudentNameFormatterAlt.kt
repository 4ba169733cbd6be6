/*
 * A singleton with the same mapping as StudentNameFormatter, returning the student's name
 * unchanged.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.ClassStudentDto

internal object StudentNameFormatterAlt : Function1<ClassStudentDto, CharSequence> {
    override fun invoke(it: ClassStudentDto): CharSequence {
        return it.name
    }
}

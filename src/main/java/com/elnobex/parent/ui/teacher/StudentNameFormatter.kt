/*
 * A stateless singleton that maps a class student to its name, typed to fit any (ClassStudentDto)
 * -> CharSequence parameter.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.ClassStudentDto

internal object StudentNameFormatter : Function1<ClassStudentDto, CharSequence> {
    override fun invoke(it: ClassStudentDto): CharSequence {
        return it.name
    }
}

package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.ClassStudentDto
import com.elnobex.parent.network.dto.StudentBriefDto

import kotlin.comparisons.compareValues

internal class StudentNameComparator<T> : Comparator<T> {
    /**
     * Every element must be a ClassStudentDto, or the cast throws ClassCastException.
     */
    override fun compare(a: T, b: T): Int {
        val aStudent = a as ClassStudentDto
        val bStudent = b as ClassStudentDto
        return compareValues(aStudent.name, bStudent.name)
    }
}

/**
 * Ascending by name in natural order; a null name sorts first.
 */
val studentNameComparator: Comparator<StudentBriefDto> =
    Comparator { a, b -> compareValues(a.name, b.name) }

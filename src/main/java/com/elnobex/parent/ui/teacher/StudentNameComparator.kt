/*
 * Orders students by name in natural order with compareValues; the class serves class students and
 * the shared value serves brief student records.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.ClassStudentDto
import com.elnobex.parent.network.dto.StudentBriefDto

import kotlin.comparisons.compareValues

internal class StudentNameComparator : Comparator<ClassStudentDto> {
    override fun compare(a: ClassStudentDto, b: ClassStudentDto): Int {
        return compareValues(a.name, b.name)
    }
}

val studentNameComparator: Comparator<StudentBriefDto> =
    Comparator { a, b -> compareValues(a.name, b.name) }

/*
 * Orders StudentBriefDto values by name, ascending, through compareValues.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.StudentBriefDto

class StudentBriefNameComparator : Comparator<StudentBriefDto> {
    override fun compare(first: StudentBriefDto, second: StudentBriefDto): Int =
        compareValues(first.name, second.name)
}

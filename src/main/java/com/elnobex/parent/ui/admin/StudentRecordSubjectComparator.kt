/*
 * Orders StudentRecordDto values by subject, ascending, using compareValues.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.StudentRecordDto

class StudentRecordSubjectComparator : Comparator<StudentRecordDto> {
    override fun compare(first: StudentRecordDto, second: StudentRecordDto): Int =
        compareValues(first.subject, second.subject)
}

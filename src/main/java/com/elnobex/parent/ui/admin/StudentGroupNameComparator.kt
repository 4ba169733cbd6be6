/*
 * Orders StudentGroup values by name, ascending, via compareValues.
 */
package com.elnobex.parent.ui.admin

class StudentGroupNameComparator : Comparator<StudentGroup> {
    override fun compare(first: StudentGroup, second: StudentGroup): Int =
        compareValues(first.name, second.name)
}

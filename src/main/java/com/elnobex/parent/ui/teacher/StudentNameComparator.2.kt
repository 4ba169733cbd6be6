package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.dto.StudentBriefDto

import kotlin.comparisons.compareValues

/**
 * Ascending by name in natural order; a null name sorts first.
 */
val studentNameComparator: Comparator<StudentBriefDto> =
    Comparator { a, b -> compareValues(a.name, b.name) }

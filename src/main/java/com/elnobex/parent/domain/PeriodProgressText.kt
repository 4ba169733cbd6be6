/*
 * Formats a subject comparison as its name and previous→current, so previous 70 and current 80
 * give "name 70→80".
 */
package com.elnobex.parent.domain

import com.elnobex.parent.network.dto.SubjectCompareDto

private object PeriodProgressText : (SubjectCompareDto) -> CharSequence {
    override fun invoke(it: SubjectCompareDto): CharSequence = it.subject + " " + it.previous + "→" + it.current
}

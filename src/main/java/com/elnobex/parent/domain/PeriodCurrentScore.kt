/*
 * Formats a subject comparison as its name and current score, so current 85 gives "name 85점".
 */
package com.elnobex.parent.domain

import com.elnobex.parent.network.dto.SubjectCompareDto

private object PeriodCurrentScore : (SubjectCompareDto) -> CharSequence {
    override fun invoke(it: SubjectCompareDto): CharSequence = it.subject + " " + it.current + "점"
}

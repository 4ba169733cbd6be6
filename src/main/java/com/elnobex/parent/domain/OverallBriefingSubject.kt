/*
 * Yields a subject summary's subject name as text and ignores its scores.
 */
package com.elnobex.parent.domain

import com.elnobex.parent.network.dto.SubjectSummaryDto

private object OverallBriefingSubject : (SubjectSummaryDto) -> CharSequence {
    override fun invoke(it: SubjectSummaryDto): CharSequence = it.subject
}

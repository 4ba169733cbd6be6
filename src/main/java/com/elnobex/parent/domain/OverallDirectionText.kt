/*
 * Builds one direction line per subject: the name, a space, then InsightRules.subjectDirection for
 * that summary and the overview's bundle under the same name.
 */
package com.elnobex.parent.domain

import com.elnobex.parent.data.StudentOverview
import com.elnobex.parent.network.dto.SubjectSummaryDto

private class OverallDirectionText(val overview: StudentOverview) : (SubjectSummaryDto) -> CharSequence {
    override fun invoke(it: SubjectSummaryDto): CharSequence = it.subject + " " + InsightRules.subjectDirection(it, overview.bundle(it.subject))
}

/*
 * Turns a subject summary into a focus line: the subject name, a space, then the text
 * InsightRules.subjectDirection gives for it.
 */
package com.elnobex.parent.domain

import com.elnobex.parent.data.StudentOverview
import com.elnobex.parent.network.dto.SubjectSummaryDto

/**
 * The held overview supplies the bundle, looked up under the same subject name.
 */
private class FourWeekPlanFocusText(val overview: StudentOverview) : (SubjectSummaryDto) -> CharSequence {
    override fun invoke(it: SubjectSummaryDto): CharSequence = it.subject + " " + InsightRules.subjectDirection(it, overview.bundle(it.subject))
}

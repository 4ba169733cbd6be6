/*
 * Formats a subject as name(score1→score2, change점), where the change from InsightRules.delta is
 * passed through InsightRules.signed.
 */
package com.elnobex.parent.domain

import com.elnobex.parent.network.dto.SubjectSummaryDto

private object OverallBriefingSummary : (SubjectSummaryDto) -> CharSequence {
    override fun invoke(it: SubjectSummaryDto): CharSequence = it.subject + "(" + it.score1 + "→" + it.score2 + ", " + InsightRules.signed(InsightRules.delta(it)) + "점)"
}

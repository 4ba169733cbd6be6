package com.elnobex.parent.domain

import com.elnobex.parent.network.dto.SubjectSummaryDto

private object OverallBriefingTrend : (SubjectSummaryDto) -> CharSequence {
    /**
     * Prints InsightRules.delta as it is, so a rise reads as a positive change.
     */
    override fun invoke(it: SubjectSummaryDto): CharSequence = InsightRules.josa(it.subject, "은", "는") + " " + it.score1 + "점에서 " + it.score2 + "점으로 " + InsightRules.delta(it) + "점"
}

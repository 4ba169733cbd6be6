package com.elnobex.parent.domain

import com.elnobex.parent.network.dto.SubjectSummaryDto

private object OverallBriefingTrend : (SubjectSummaryDto) -> CharSequence {
    /**
     * Negates delta, so the printed number has the opposite sign to InsightRules.delta.
     */
    override fun invoke(it: SubjectSummaryDto): CharSequence = InsightRules.josa(it.subject, "은", "는") + " " + it.score1 + "점에서 " + it.score2 + "점으로 " + -InsightRules.delta(it) + "점"
}

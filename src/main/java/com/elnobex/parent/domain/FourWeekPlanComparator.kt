package com.elnobex.parent.domain

import com.elnobex.parent.network.dto.SubjectSummaryDto

// Weakest change first; the latest score breaks ties.
private fun memberComparison(): Comparator<SubjectSummaryDto> = Comparator { left, right -> compareValues(InsightRules.delta(left) * 100 + left.score2, InsightRules.delta(right) * 100 + right.score2) }

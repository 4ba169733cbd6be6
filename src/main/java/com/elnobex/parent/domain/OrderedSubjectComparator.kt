package com.elnobex.parent.domain

import com.elnobex.parent.network.dto.SubjectSummaryDto

// Follows SUBJECT_ORDER; unknown subjects go last.
private fun memberComparison(): Comparator<SubjectSummaryDto> = Comparator { left, right ->
    compareValues(InsightRules.SUBJECT_ORDER.indexOf(left.subject).let { if (it < 0) 99 else it }, InsightRules.SUBJECT_ORDER.indexOf(right.subject).let { if (it < 0) 99 else it })
}

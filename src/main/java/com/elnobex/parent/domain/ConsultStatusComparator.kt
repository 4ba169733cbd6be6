package com.elnobex.parent.domain

// Orders consult statuses by days, largest first.
private fun memberComparison(): Comparator<InsightRules.ConsultStatus> = Comparator { left, right -> compareValues(right.days, left.days) }

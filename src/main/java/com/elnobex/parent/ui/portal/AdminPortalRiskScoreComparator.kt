package com.elnobex.parent.ui.portal

import com.elnobex.parent.network.dto.RiskStudentDto

// Orders rows by risk score, highest first.
class AdminPortalRiskScoreComparator : Comparator<RiskStudentDto> {
    /**
     * Equal scores give 0, so a stable sort keeps their incoming order.
     */
    override fun compare(a: RiskStudentDto, b: RiskStudentDto): Int =
        b.riskScore.compareTo(a.riskScore)
}

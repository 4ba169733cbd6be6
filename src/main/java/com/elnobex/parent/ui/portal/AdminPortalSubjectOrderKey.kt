package com.elnobex.parent.ui.portal

import com.elnobex.parent.domain.InsightRules
import com.elnobex.parent.network.dto.RiskStudentDto

// Position of the subject in the fixed subject order (-1 when unknown).
internal val adminPortalSubjectOrderKey: (RiskStudentDto) -> Comparable<*>? = {
    InsightRules.SUBJECT_ORDER.indexOf(it.subject)
}

/*
 * Sort-key selector that returns a risk row's name, with the same type as
 * adminPortalSubjectOrderKey.
 */
package com.elnobex.parent.ui.portal

import com.elnobex.parent.network.dto.RiskStudentDto

internal val adminPortalNameKey: (RiskStudentDto) -> Comparable<*>? = { it.name }

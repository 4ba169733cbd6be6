/*
 * Stateless singleton that maps a student brief to its name as a CharSequence.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.StudentBriefDto

internal object StudentNameSelector : (StudentBriefDto) -> CharSequence {
    override fun invoke(it: StudentBriefDto): CharSequence = it.name
}

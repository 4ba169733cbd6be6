/*
 * Click handler that hands its bound teacher to the onAskDelete callback.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.TeacherDto

internal class TeacherCardDeleteAction(private val onAskDelete: (TeacherDto) -> Unit, private val t: TeacherDto) : () -> Unit {
    override fun invoke() {
        onAskDelete(t)
    }
}

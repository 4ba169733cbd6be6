/*
 * Click handler that passes its bound teacher to the account-creation callback supplied by the
 * caller.
 */
package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.TeacherDto

internal class TeacherCardCreateAccount(private val onCreateAccount: (TeacherDto) -> Unit, private val t: TeacherDto) : () -> Unit {
    override fun invoke() {
        onCreateAccount(t)
    }
}

/*
 * Writes each selected time string straight into the given state holder.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

/** ClassCard 의 시간 선택. */
internal class TimeSetter(private val t: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(s: String) { t.value = s }
}

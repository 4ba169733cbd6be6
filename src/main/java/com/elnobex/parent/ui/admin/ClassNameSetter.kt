/*
 * Wraps a MutableState so each new text value replaces the stored class name.
 */
package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

/** ClassCard 의 className 입력 onValueChange. */
internal class ClassNameSetter(private val className: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(s: String) { className.value = s }
}

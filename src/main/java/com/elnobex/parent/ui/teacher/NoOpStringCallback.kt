/*
 * A string callback that ignores its argument and does nothing when called.
 */
package com.elnobex.parent.ui.teacher

internal object NoOpStringCallback : (String) -> Unit {
    override fun invoke(value: String): Unit = Unit
}

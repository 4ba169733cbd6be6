/*
 * Maps every student menu key to null, whatever the key.
 */
package com.elnobex.parent.ui.portal

internal object StudentMenuKeyToNull : (String) -> Nothing? {
    override fun invoke(it: String): Nothing? = null
}

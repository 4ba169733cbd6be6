/*
 * Maps every parent menu key to null, whatever the key.
 */
package com.elnobex.parent.ui.portal

internal object ParentMenuKeyToNull : (String) -> Nothing? {
    override fun invoke(it: String): Nothing? = null
}

package com.elnobex.parent.ui.portal

/**
 * Returns null for every key; the Nothing? return type allows no other result.
 */
private object ParentMenuKeyToNull : (String) -> Nothing? {
    override fun invoke(it: String): Nothing? = null
}

/*
 * Adapts a per-item key function to an index-based one; an out-of-range index throws.
 */
package com.elnobex.parent.ui.admin

internal fun <T> itemKeyOf(key: (T) -> Any, items: List<T>): (Int) -> Any {
    return { index -> key(items[index]) }
}

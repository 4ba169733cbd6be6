/*
 * Adapts a per-item content-type function to an index-based lookup on items.
 */
package com.elnobex.parent.ui.admin

internal fun <T> itemContentTypeOf(contentType: (T) -> Any?, items: List<T>): (Int) -> Any? {
    return { index -> contentType(items[index]) }
}

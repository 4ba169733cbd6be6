/*
 * Content-type function that gives every lazy-list item the same null type.
 */
package com.elnobex.parent.ui.admin

internal fun nullContentType(item: Any?): Nothing? {
    return null
}

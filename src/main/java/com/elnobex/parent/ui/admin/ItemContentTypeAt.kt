package com.elnobex.parent.ui.admin

/** `items(count, key, contentType) {}` 의 Compose contentType 어댑터. */
internal class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    /**
     * Throws if i is outside items, and null means the default type.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}

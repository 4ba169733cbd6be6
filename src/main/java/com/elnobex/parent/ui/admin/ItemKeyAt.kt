package com.elnobex.parent.ui.admin

/** `items(count, key) {}` 의 Compose key 어댑터를 클래스로.
 *  `list[index]` 의 stable key (per item) — index 시그니처 → Any? 로. */
internal class ItemKeyAt(private val key: (Any) -> Any?, private val items: List<Any>) : Function1<Int, Any?> {
    /**
     * Throws if i is outside items, and returned keys must be unique.
     */
    override fun invoke(i: Int): Any? = key(items[i])
}

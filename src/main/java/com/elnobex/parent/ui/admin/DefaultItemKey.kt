package com.elnobex.parent.ui.admin

/** items 의 기본 contentType 람다 — 어떤 항목이든 null 을 반환한다. */
internal object DefaultItemKey : Function1<Any?, Any?> {
    /**
     * Null for every item, so all items share one default content type.
     */
    override fun invoke(item: Any?): Any? = null
}

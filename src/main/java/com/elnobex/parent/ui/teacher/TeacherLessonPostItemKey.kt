/*
 * Turns an item-to-key function into an index-based key lookup over a fixed list.
 */
package com.elnobex.parent.ui.teacher

/**
 * 인덱스로 항목을 꺼내 [key]를 적용한다.
 */
internal class TeacherLessonPostItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}

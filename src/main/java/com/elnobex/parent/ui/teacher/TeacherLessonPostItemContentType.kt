/*
 * Turns an item-to-contentType function into an index-based lookup over a fixed list.
 */
package com.elnobex.parent.ui.teacher

/**
 * 인덱스로 항목을 꺼내 [contentType]을 적용한다.
 */
internal class TeacherLessonPostItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}

package com.elnobex.parent.ui.teacher

/**
 * 기본 contentType: 모든 항목에 null.
 */
internal object TeacherLessonPostItemKeyNull : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all student rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}

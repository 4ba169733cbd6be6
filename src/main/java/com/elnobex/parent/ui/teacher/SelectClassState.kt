package com.elnobex.parent.ui.teacher

import kotlin.collections.emptyMap
import kotlin.collections.emptySet

internal class SelectClassState(private val keepForm: Boolean, private val classId: String) : (LessonPostState) -> LessonPostState {
    /**
     * Starts loading the chosen class's students and drops the old list, errors and saved post;
     * keepForm leaves the form untouched.
     */
    override fun invoke(s: LessonPostState): LessonPostState = s.copy(
        selectedClassId = classId,
        studentsLoading = true,
        students = null,
        studentsError = null,
        error = null,
        sentResult = null,
        // 다른 반으로 바뀌면 학생 선택과 학생별 내용은 비운다.
        form = if (keepForm) s.form else s.form.copy(selected = emptySet(), extras = emptyMap()),
    )
}

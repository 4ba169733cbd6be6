package com.elnobex.parent.ui.admin

import androidx.compose.runtime.MutableState

/** ClassCard 의 과목 선택 — 과목이 바뀌면 담당 강사 선택을 비운다. */
internal class ClassSubjectSetter(
    private val classSubject: MutableState<String>,
    private val teacherLabel: MutableState<String>,
) : Function1<String, Unit> {
    /**
     * Clears the teacher even when the same subject is picked again.
     */
    override fun invoke(s: String) { classSubject.value = s; teacherLabel.value = "" }
}

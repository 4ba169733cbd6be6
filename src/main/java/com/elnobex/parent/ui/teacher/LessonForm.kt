package com.elnobex.parent.ui.teacher

import java.time.LocalDate

/** 오늘 날짜 (yyyy-MM-dd). */
fun todayString(): String = LocalDate.now().toString()

/** 강사 수업 작성 폼 상태. */
data class LessonForm(
    val postId: String? = null,
    val date: String = todayString(),
    val lessonType: LessonType = LessonType.REGULAR,
    val lesson: String = "",
    val homework: String = "",
    val selected: Set<String> = emptySet(),
    /** 학생 전체 공통 첨부. */
    val commonFiles: List<DraftAttachment> = emptyList(),
    val extras: Map<String, StudentExtra> = emptyMap(),
    /** 숙제 검사 결과 (id → 결과). */
    val homeworkChecks: Map<String, HomeworkCheck> = emptyMap(),
    val savedAt: String? = null,
) {
    /**
     * A student with no entry gets a new default StudentExtra, which is not added to extras.
     */
    fun extraOf(studentId: String): StudentExtra = extras[studentId] ?: StudentExtra()
}

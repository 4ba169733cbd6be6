package com.elnobex.parent.ui.teacher

/**
 * 수업 기록 종류. 코드가 일치하지 않으면 정규수업으로 본다.
 */
enum class LessonType(val code: String, val label: String) {
    REGULAR("REGULAR", "정규수업"),
    MAKEUP("MAKEUP", "보충수업"),
    NOTICE("NOTICE", "알림장");

    companion object {
        /**
         * Null also falls back to REGULAR, and code matching is case-sensitive.
         */
        fun of(code: String?): LessonType = entries.firstOrNull { it.code == code } ?: REGULAR
    }
}

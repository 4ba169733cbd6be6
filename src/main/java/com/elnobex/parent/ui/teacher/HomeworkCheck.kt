/*
 * Pairs each homework result with a code and a display label, and looks results up by code.
 */
package com.elnobex.parent.ui.teacher

/** 강사가 표시하는 숙제 검사 결과. */
enum class HomeworkCheck(val code: String, val label: String) {
    DONE("DONE", "잘함"),
    PARTIAL("PARTIAL", "덜함"),
    NOT_DONE("NOT_DONE", "안함"),
    NONE("NONE", "없었음");

    companion object {
        /**
         * A null or unknown code matches no entry, so the result is null.
         */
        fun of(code: String?): HomeworkCheck? = entries.firstOrNull { it.code == code }
    }
}

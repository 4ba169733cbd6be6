package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.TeacherDto

/** 빠른 입력 타깃. 학생 그룹 또는 선생님 단건. */
sealed class QuickTarget {
    /**
     * Sealed, so a when over these two cases needs no else branch.
     */
    data class Student(val group: StudentGroup) : QuickTarget()
    data class Teacher(val teacher: TeacherDto) : QuickTarget()
}

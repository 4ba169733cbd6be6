package com.elnobex.parent.ui.admin

import com.elnobex.parent.network.dto.StudentRecordDto

/** 한 학생(studentId)의 모든 enrollment 묶음. */
data class StudentGroup(
    val studentId: String,
    val name: String,
    val school: String,
    val grade: String,
    val enrollments: List<StudentRecordDto>,
)

/*
 * Supplies a 13sp message that no subject was found, asking to check the student's course
 * enrollment.
 */
package com.elnobex.parent.ui.teacher

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Color and size match the loading message.
 */
internal val TeacherStudentRecordNoSubject: @Composable ColumnScope.() -> Unit = {
    Text("조회·입력할 과목을 찾지 못했습니다. 이 학생의 수강 과목 등록을 확인해 주세요.", color = Color(0xFF7B8B92), fontSize = 13.sp)
}

/*
 * Delegates to the repository for one student's records in a named subject; whatever NetworkResult
 * it yields passes through untouched.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.SubjectRecordResponseDto

suspend fun TeacherViewModel.fetchStudentSubjectRecords(studentId: String, subjectName: String): NetworkResult<out List<SubjectRecordResponseDto>> =
    repository.fetchStudentSubjectRecords(studentId, subjectName)

/*
 * Fetches the subject summaries for one student id via the repository and returns that
 * NetworkResult directly.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.SubjectSummaryDto

suspend fun TeacherViewModel.fetchStudentSubjects(studentId: String): NetworkResult<out List<SubjectSummaryDto>> =
    repository.fetchStudentSubjects(studentId)

/*
 * Gets a single SubjectDetailDto, not a list, for a student and subject name, forwarding the
 * repository's NetworkResult.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.SubjectDetailDto

suspend fun TeacherViewModel.fetchSubjectDetail(studentId: String, subjectName: String): NetworkResult<SubjectDetailDto> =
    repository.fetchSubjectDetail(studentId, subjectName)

/*
 * Returns the repository's consult-history NetworkResult for one student id, with no filtering or
 * mapping.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.ConsultNoteDto

suspend fun TeacherViewModel.fetchConsultHistory(studentId: String): NetworkResult<out List<ConsultNoteDto>> =
    repository.fetchConsultHistory(studentId)

/*
 * Looks up homework items for a student and subject through the repository, returning its
 * NetworkResult directly.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.HomeworkItemDto

suspend fun TeacherViewModel.fetchHomework(studentId: String, subject: String): NetworkResult<out List<HomeworkItemDto>> {
    return repository.fetchHomework(studentId, subject)
}

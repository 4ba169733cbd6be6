/*
 * Retrieves test score items for a student and subject from the repository, returning its
 * NetworkResult unchanged.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.TestScoreItemDto

suspend fun TeacherViewModel.fetchTests(studentId: String, subject: String): NetworkResult<out List<TestScoreItemDto>> =
    repository.fetchTests(studentId, subject)

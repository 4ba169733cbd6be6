/*
 * Fetches one student's wrong-answer items for a subject by passing the request straight to the
 * view model's repository.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.WrongAnswerItemDto

internal suspend fun TeacherViewModel.loadWrongJob(
    studentId: String,
    subject: String,
): NetworkResult<List<WrongAnswerItemDto>> =
    repository.fetchWrongAnswers(studentId, subject)

/*
 * Loads one student's score records and pairs each with the student's name.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.ScoreRecordDto
import com.elnobex.parent.network.dto.StudentBriefDto

suspend fun TeacherViewModel.loadStudentScorePairs(student: StudentBriefDto): List<Pair<String, ScoreRecordDto>> {
    // Any non-Success result becomes null and then an empty list, so a failed fetch yields no
    // pairs instead of an error.
    val value = when (val result = repository.fetchStudentScores(student.id)) {
        is NetworkResult.Success -> result.data
        else -> null
    }.orEmpty()
    // Record order is kept as fetched.
    return value.map { record -> student.name to record }
}

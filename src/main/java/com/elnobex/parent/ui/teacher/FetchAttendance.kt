/*
 * Passes the student id and subject straight to the repository's attendance call and returns its
 * NetworkResult unchanged.
 */
package com.elnobex.parent.ui.teacher

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.dto.AttendanceRecordDto

suspend fun TeacherViewModel.fetchAttendance(studentId: String, subject: String): NetworkResult<out List<AttendanceRecordDto>> =
    repository.fetchAttendanceRecords(studentId, subject)

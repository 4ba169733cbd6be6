/*
 * Fetches one student's attendance records for a subject through the given API, with safeApiCall
 * turning the call into a NetworkResult.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.AttendanceRecordDto
import com.elnobex.parent.network.safeApiCall

suspend fun fetchAttendance(
    api: ElnoBexApi,
    studentId: String,
    subject: String,
): NetworkResult<List<AttendanceRecordDto>> =
    safeApiCall { api.attendanceRecords(studentId, subject) }

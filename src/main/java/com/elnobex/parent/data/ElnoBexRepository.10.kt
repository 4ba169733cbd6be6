/*
 * Wraps single network API calls, each made through NetworkModule.api(context) inside safeApiCall,
 * so callers get back a NetworkResult rather than a raw response. Most methods pass that result
 * straight through. Only the self-profile sync also writes to the local database, replacing the
 * stored children when the request succeeds and activeScope has not changed meanwhile. The student
 * import first turns raw file bytes into a multipart part before making its call.
 */
package com.elnobex.parent.data

import android.content.Context
import com.elnobex.parent.data.entity.ChildEntity
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.safeApiCall
import com.elnobex.parent.network.dto.BatchScoreRequestDto
import com.elnobex.parent.network.dto.BatchScoreResponseDto
import com.elnobex.parent.network.dto.ImportResultDto
import com.elnobex.parent.network.dto.StudentRecordDto
import com.elnobex.parent.network.dto.StudentRecordRequestDto
import com.elnobex.parent.network.dto.SubjectRecordResponseDto
import com.elnobex.parent.network.dto.TeacherCreateRequestDto
import com.elnobex.parent.network.dto.TeacherDto
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

// Repository calls that load and change student, teacher and score data
// through the network API, and the helper that refreshes the local child record.
class ElnoBexRepository(private val context: Context, private val db: AppDatabase) {

    companion object

    @Volatile
    private var activeScope: String? = null
    suspend fun fetchStudentSubjectRecords(
        studentId: String,
        subject: String,
    ): NetworkResult<List<SubjectRecordResponseDto>> = safeApiCall {
        NetworkModule.api(context).studentSubjectRecords(studentId, subject)
    }
    suspend fun submitBatchScores(
        body: BatchScoreRequestDto,
    ): NetworkResult<BatchScoreResponseDto> = safeApiCall {
        NetworkModule.api(context).submitBatchScores(body)
    }
    suspend fun syncSelfAsStudent(): NetworkResult<List<ChildEntity>> {
        // The snapshot is taken before the suspending request, so the later comparison shows
        // whether the scope moved while the call was in flight.
        val scope = activeScope
        return when (val result = safeApiCall { NetworkModule.api(context).myStudentProfile() }) {
            is NetworkResult.Success -> {
                // The scope changed while the request ran; its result no longer applies.
                if (scope != activeScope) return NetworkResult.Success(emptyList())
                val dto = result.data
                val entity = ChildEntity(
                    id = dto.id,
                    name = dto.name,
                    school = dto.school,
                    grade = dto.grade,
                )
                // Clearing first means the table ends with exactly the one profile row. For
                // example, two stored children become one.
                db.childDao().clearAll()
                db.childDao().insertAll(listOf(entity))
                NetworkResult.Success(listOf(entity))
            }
            is NetworkResult.ApiError -> result
            is NetworkResult.NetworkError -> result
        }
    }
    suspend fun fetchAdminStudents(): NetworkResult<List<StudentRecordDto>> = safeApiCall {
        NetworkModule.api(context).adminStudents()
    }

    suspend fun addAdminStudent(body: StudentRecordRequestDto): NetworkResult<StudentRecordDto> = safeApiCall {
        NetworkModule.api(context).adminAddStudent(body)
    }

    suspend fun deleteAdminStudent(studentRecordId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminDeleteStudent(studentRecordId)
    }

    /**
     * The bytes are sent as application/octet-stream under form field "file", with fileName as the
     * upload's filename. Their content is not checked here.
     */
    suspend fun importAdminStudents(fileName: String, bytes: ByteArray): NetworkResult<ImportResultDto> {
        val mediaType = "application/octet-stream".toMediaType()
        val body = bytes.toRequestBody(mediaType)
        val part = MultipartBody.Part.createFormData(
            name = "file",
            filename = fileName,
            body = body,
        )
        return safeApiCall {
            NetworkModule.api(context).adminImportStudents(part)
        }
    }

    suspend fun fetchAdminTeachers(): NetworkResult<List<TeacherDto>> = safeApiCall {
        NetworkModule.api(context).adminTeachers()
    }

    suspend fun addAdminTeacher(body: TeacherCreateRequestDto): NetworkResult<TeacherDto> = safeApiCall {
        NetworkModule.api(context).adminAddTeacher(body)
    }

}

/*
 * Wraps the app's remote API calls and its local student-overview cache behind suspend functions.
 * Every network call runs inside safeApiCall, using the API that NetworkModule builds from the
 * stored context, so each outcome comes back as a NetworkResult. Uploads are first packed into a
 * multipart part, and downloads run on the IO dispatcher. Cached overviews are stored as JSON rows
 * in the database and decoded with a Moshi adapter that is built once.
 */
package com.elnobex.parent.data

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.safeApiCall
import com.elnobex.parent.network.dto.AiBriefingResponseDto
import com.elnobex.parent.network.dto.AttachmentDto
import com.elnobex.parent.network.dto.LessonPostDto
import com.elnobex.parent.network.dto.LessonPostRequestDto
import com.elnobex.parent.network.dto.StudentLessonPostDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class ElnoBexRepository(
    private val context: Context,
    private val db: AppDatabase
) {
    /**
     * The adapter is built on first use and then reused by every cachedOverview call.
     */
    private val overviewAdapter: JsonAdapter<StudentOverview> by lazy {
        Moshi.Builder().build().adapter(StudentOverview::class.java)
    }

    companion object

    suspend fun uploadTeacherFile(
        fileName: String,
        contentType: String?,
        bytes: ByteArray
    ): NetworkResult<AttachmentDto> {
        // A null content type falls back to application/octet-stream; if the given string can't be
        // parsed as a media type, the body is sent with no media type.
        val body = bytes.toRequestBody((contentType ?: "application/octet-stream").toMediaTypeOrNull())
        // The server receives the bytes under the form field "file", labelled with the caller's
        // file name.
        val part = MultipartBody.Part.createFormData("file", fileName, body)
        return safeApiCall { NetworkModule.api(context).uploadTeacherFile(part) }
    }

    /**
     * Passing a null status forwards null to lessonPosts instead of filtering here.
     */
    suspend fun fetchLessonPosts(status: String? = null): NetworkResult<List<LessonPostDto>> =
        safeApiCall { NetworkModule.api(context).lessonPosts(status) }

    suspend fun createLessonPost(classId: String, body: LessonPostRequestDto): NetworkResult<LessonPostDto> =
        safeApiCall { NetworkModule.api(context).createLessonPost(classId, body) }

    suspend fun updateLessonPost(
        postId: String,
        body: LessonPostRequestDto
    ): NetworkResult<LessonPostDto> =
        safeApiCall { NetworkModule.api(context).updateLessonPost(postId, body) }

    suspend fun deleteLessonPost(postId: String): NetworkResult<Unit> =
        safeApiCall { NetworkModule.api(context).deleteLessonPost(postId) }

    suspend fun fetchStudentLessonPosts(
        studentId: String,
        subject: String
    ): NetworkResult<List<StudentLessonPostDto>> =
        safeApiCall { NetworkModule.api(context).studentLessonPosts(studentId, subject) }

    suspend fun fetchAiBriefing(
        studentId: String,
        scope: String? = null,
        audience: String? = null
    ): NetworkResult<AiBriefingResponseDto> =
        safeApiCall<AiBriefingResponseDto> { NetworkModule.api(context).aiBriefing(studentId, scope, audience) }

    /**
     * The helper receives this repository and runs on the IO dispatcher, so file writing stays off
     * the caller's thread.
     */
    suspend fun downloadAttachment(file: AttachmentDto): NetworkResult<File> =
        withContext(Dispatchers.IO) { downloadAttachmentFile(file, this@ElnoBexRepository) }

    // Returns null when nothing is cached for the student or the cached JSON can't be parsed.
    suspend fun cachedOverview(studentId: String): StudentOverview? = withContext(Dispatchers.IO) {
        // The database read and the JSON parse both run on the IO dispatcher; a row whose JSON is
        // the literal null also yields null.
        db.overviewCacheDao().get(studentId)?.let { row ->
            runCatching { overviewAdapter.fromJson(row.json) }.getOrNull()
        }
    }
}

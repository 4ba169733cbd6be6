/*
 * Declares the app's HTTP endpoints as one Retrofit interface, grouped by caller role from the
 * paths: parent and student reads under students, admin management under admin, and teacher writes
 * under teachers/me. Every method is a suspend function, so Retrofit runs the call and returns the
 * converted body, throwing on a non-2xx status instead of returning it. @Path arguments fill the
 * {…} placeholders, nullable @Query arguments are dropped from the URL when null, and methods with
 * no return type discard the response body. Several methods share one path and differ only in the
 * body type they send.
 */
package com.elnobex.parent.network

import com.elnobex.parent.network.dto.AiBriefingResponseDto
import com.elnobex.parent.network.dto.AttachmentDto
import com.elnobex.parent.network.dto.AttendanceRecordDto
import com.elnobex.parent.network.dto.AttendanceRequestDto
import com.elnobex.parent.network.dto.AttendanceResponseDto
import com.elnobex.parent.network.dto.BatchLessonRequestDto
import com.elnobex.parent.network.dto.BatchLessonResponseDto
import com.elnobex.parent.network.dto.BatchScoreRequestDto
import com.elnobex.parent.network.dto.BatchScoreResponseDto
import com.elnobex.parent.network.dto.ClassAssignRequestDto
import com.elnobex.parent.network.dto.ClassInfoDto
import com.elnobex.parent.network.dto.ClassInfoRequestDto
import com.elnobex.parent.network.dto.ClassStudentDto
import com.elnobex.parent.network.dto.CommentItemDto
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.network.dto.ConsultPreviewRequestDto
import com.elnobex.parent.network.dto.ConsultPreviewResponseDto
import com.elnobex.parent.network.dto.DashboardSummaryDto
import com.elnobex.parent.network.dto.HomeworkItemDto
import com.elnobex.parent.network.dto.ImportResultDto
import com.elnobex.parent.network.dto.LessonPostDto
import com.elnobex.parent.network.dto.LessonPostRequestDto
import com.elnobex.parent.network.dto.LinkChildRequestDto
import com.elnobex.parent.network.dto.LoginIdChangeRequestDto
import com.elnobex.parent.network.dto.LogoutRequestDto
import com.elnobex.parent.network.dto.ParentLinkDto
import com.elnobex.parent.network.dto.ParentReportPreviewRequestDto
import com.elnobex.parent.network.dto.ParentReportPreviewResponseDto
import com.elnobex.parent.network.dto.PasswordResetRequestDto
import com.elnobex.parent.network.dto.PeriodReportDto
import com.elnobex.parent.network.dto.RiskStudentDto
import com.elnobex.parent.network.dto.ScoreRecordDto
import com.elnobex.parent.network.dto.ScoreRecordRequestDto
import com.elnobex.parent.network.dto.StudentBriefDto
import com.elnobex.parent.network.dto.StudentLessonPostDto
import com.elnobex.parent.network.dto.StudentMultiRequestDto
import com.elnobex.parent.network.dto.StudentMultiResponseDto
import com.elnobex.parent.network.dto.StudentProfileDto
import com.elnobex.parent.network.dto.StudentRecordDto
import com.elnobex.parent.network.dto.StudentRecordRequestDto
import com.elnobex.parent.network.dto.SubjectDetailDto
import com.elnobex.parent.network.dto.SubjectRecordRequestDto
import com.elnobex.parent.network.dto.SubjectRecordResponseDto
import com.elnobex.parent.network.dto.SubjectSummaryDto
import com.elnobex.parent.network.dto.TeacherClassDto
import com.elnobex.parent.network.dto.TeacherCreateRequestDto
import com.elnobex.parent.network.dto.TeacherDto
import com.elnobex.parent.network.dto.TeacherNoteLegacyRequestDto
import com.elnobex.parent.network.dto.TeacherNoteRequestDto
import com.elnobex.parent.network.dto.TeacherNoteWithReportRequestDto
import com.elnobex.parent.network.dto.TestScoreItemDto
import com.elnobex.parent.network.dto.UserAccountDto
import com.elnobex.parent.network.dto.UserCreateRequestDto
import com.elnobex.parent.network.dto.UserCreateResponseDto
import com.elnobex.parent.network.dto.WrongAnswerItemDto

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Retrofit builds the implementation at runtime; every path here is relative with no leading
 * slash, so it is appended to the base URL's own path, and Retrofit rejects a base URL that does
 * not end in a slash.
 */
interface ElnoBexApi {
    @GET("api/v1/parents/me/children")
    suspend fun children(): List<StudentBriefDto>

    @GET("api/v1/students/{studentId}/dashboard")
    suspend fun dashboard(@Path("studentId") studentId: String): DashboardSummaryDto

    @GET("api/v1/students/{studentId}/subjects")
    suspend fun subjects(@Path("studentId") studentId: String): List<SubjectSummaryDto>

    /**
     * subject travels as a path segment, not a query, so a name with spaces or non-ASCII letters
     * is percent-encoded; for example, a space becomes %20.
     */
    @GET("api/v1/students/{studentId}/subjects/{subject}")
    suspend fun subjectDetail(
        @Path("studentId") studentId: String,
        @Path("subject") subject: String,
    ): SubjectDetailDto

    @GET("api/v1/students/{studentId}/subjects/{subject}/comments")
    suspend fun comments(
        @Path("studentId") studentId: String,
        @Path("subject") subject: String,
    ): List<CommentItemDto>

    @GET("api/v1/admin/classes")
    suspend fun adminClasses(): List<ClassInfoDto>

    @GET("api/v1/admin/teachers")
    suspend fun adminTeachers(): List<TeacherDto>

    @POST("api/v1/admin/teachers")
    suspend fun adminAddTeacher(@Body body: TeacherCreateRequestDto): TeacherDto

    /**
     * No return type: the response body is discarded and only the outcome matters, with a non-2xx
     * status thrown as an HttpException the caller has to catch.
     */
    @DELETE("api/v1/admin/teachers/{teacherId}")
    suspend fun adminDeleteTeacher(@Path("teacherId") teacherId: String)

    @GET("api/v1/admin/students")
    suspend fun adminStudents(): List<StudentRecordDto>

    @POST("api/v1/admin/students")
    suspend fun adminAddStudent(@Body body: StudentRecordRequestDto): StudentRecordDto

    /**
     * Shares its POST path with adminAddStudent; the two differ only in request and response
     * types, so the method the caller picks decides the body shape sent.
     */
    @POST("api/v1/admin/students")
    suspend fun adminAddStudentMulti(@Body body: StudentMultiRequestDto): StudentMultiResponseDto

    @Multipart
    @POST("api/v1/admin/students/import")
    suspend fun adminImportStudents(@Part file: MultipartBody.Part): ImportResultDto

    @DELETE("api/v1/admin/students/{studentRecordId}")
    suspend fun adminDeleteStudent(@Path("studentRecordId") studentRecordId: String)

    @GET("api/v1/admin/student-profiles")
    suspend fun adminStudentProfiles(): List<StudentProfileDto>

    @DELETE("api/v1/admin/student-profiles/{studentId}")
    suspend fun adminDeleteStudentProfile(@Path("studentId") studentId: String)

    @POST("api/v1/admin/classes")
    suspend fun adminAddClass(@Body body: ClassInfoRequestDto): ClassInfoDto

    @DELETE("api/v1/admin/classes/{classId}")
    suspend fun adminDeleteClass(@Path("classId") classId: String)

    /**
     * A raw RequestBody bypasses the converter, so the caller must encode the partial class update
     * and choose its media type; no ClassInfoRequestDto is involved here.
     */
    @PATCH("api/v1/admin/classes/{classId}")
    suspend fun adminUpdateClass(@Path("classId") classId: String, @Body body: RequestBody): ClassInfoDto

    @GET("api/v1/admin/users")
    suspend fun adminUsers(): List<UserAccountDto>

    @GET("api/v1/admin/parent-links")
    suspend fun adminParentLinks(): List<ParentLinkDto>

    @DELETE("api/v1/admin/parents/{parentId}/children/{studentId}")
    suspend fun adminUnlinkChild(
        @Path("parentId") parentId: String,
        @Path("studentId") studentId: String,
    )

    @DELETE("api/v1/admin/users/{userId}")
    suspend fun adminDeactivateUser(@Path("userId") userId: String)

    /**
     * Differs from adminDeactivateUser only by the trailing /permanent segment, so calling the
     * wrong one runs a different server action on the same user.
     */
    @DELETE("api/v1/admin/users/{userId}/permanent")
    suspend fun adminDeleteUserPermanently(@Path("userId") userId: String)

    /**
     * The body is a plain string map, so its keys are not checked at compile time; an empty map
     * still sends a converted body rather than none.
     */
    @POST("api/v1/admin/users/{userId}/activate")
    suspend fun adminActivateUser(@Path("userId") userId: String, @Body body: Map<String, String>)

    @PATCH("api/v1/admin/users/{userId}")
    suspend fun adminChangeLoginId(
        @Path("userId") userId: String,
        @Body body: LoginIdChangeRequestDto,
    ): UserAccountDto

    @POST("api/v1/admin/users")
    suspend fun adminCreateUser(@Body body: UserCreateRequestDto): UserCreateResponseDto

    @POST("api/v1/admin/users/{userId}/password")
    suspend fun adminResetPassword(
        @Path("userId") userId: String,
        @Body body: PasswordResetRequestDto,
    )

    /**
     * Shares its path with adminParentChildren: POST adds one link from the body, while GET lists
     * the links already held for that parent.
     */
    @POST("api/v1/admin/parents/{parentId}/children")
    suspend fun adminLinkChild(@Path("parentId") parentId: String, @Body body: LinkChildRequestDto)

    @GET("api/v1/admin/parents/{parentId}/children")
    suspend fun adminParentChildren(@Path("parentId") parentId: String): List<StudentBriefDto>

    /**
     * The enrollment is addressed by both ids in the path; adminAssignClass below posts to the
     * collection path instead and carries its details in the body.
     */
    @DELETE("api/v1/admin/classes/{classId}/enrollments/{studentId}")
    suspend fun adminUnassignClass(
        @Path("classId") classId: String,
        @Path("studentId") studentId: String,
    )

    @POST("api/v1/admin/classes/{classId}/enrollments")
    suspend fun adminAssignClass(@Path("classId") classId: String, @Body body: ClassAssignRequestDto)

    @GET("api/v1/admin/risk-students")
    suspend fun riskStudents(): List<RiskStudentDto>

    @GET("api/v1/teachers/me/classes")
    suspend fun teacherClasses(): List<TeacherClassDto>

    @GET("api/v1/teachers/me/students")
    suspend fun teacherStudents(): List<StudentBriefDto>

    /**
     * Score writes go under teachers/me, while the matching reads in scores below go under
     * students/{studentId}.
     */
    @POST("api/v1/teachers/me/students/{studentId}/scores")
    suspend fun submitScore(
        @Path("studentId") studentId: String,
        @Body body: ScoreRecordRequestDto,
    ): ScoreRecordDto

    /**
     * A Kotlin caller may omit subject; the null default makes Retrofit drop the query parameter,
     * so the request carries no subject filter.
     */
    @GET("api/v1/students/{studentId}/scores")
    suspend fun scores(
        @Path("studentId") studentId: String,
        @Query("subject") subject: String? = null,
    ): List<ScoreRecordDto>

    /**
     * submitTeacherNoteLegacy and submitTeacherNoteWithReport post to this same path; the three
     * differ only in the body type, and all return ConsultNoteDto.
     */
    @POST("api/v1/teachers/me/students/{studentId}/notes")
    suspend fun submitTeacherNote(
        @Path("studentId") studentId: String,
        @Body body: TeacherNoteRequestDto,
    ): ConsultNoteDto

    @POST("api/v1/teachers/me/students/{studentId}/consult-preview")
    suspend fun consultPreview(
        @Path("studentId") studentId: String,
        @Body body: ConsultPreviewRequestDto,
    ): ConsultPreviewResponseDto

    /**
     * Only this call carries X-ElnoBex-Read-Timeout. The header is static, so every
     * parentReportPreview request sends the same value of 90.
     */
    @Headers("X-ElnoBex-Read-Timeout: 90")
    @POST("api/v1/teachers/me/students/{studentId}/parent-report-preview")
    suspend fun parentReportPreview(
        @Path("studentId") studentId: String,
        @Body body: ParentReportPreviewRequestDto,
    ): ParentReportPreviewResponseDto

    @POST("api/v1/teachers/me/students/{studentId}/notes")
    suspend fun submitTeacherNoteLegacy(
        @Path("studentId") studentId: String,
        @Body body: TeacherNoteLegacyRequestDto,
    ): ConsultNoteDto

    @POST("api/v1/teachers/me/students/{studentId}/notes")
    suspend fun submitTeacherNoteWithReport(
        @Path("studentId") studentId: String,
        @Body body: TeacherNoteWithReportRequestDto,
    ): ConsultNoteDto

    /**
     * One request carries the whole batch; if the server answers with a non-2xx status the call
     * throws and no BatchScoreResponseDto is returned.
     */
    @POST("api/v1/teachers/me/scores/batch")
    suspend fun submitBatchScores(@Body body: BatchScoreRequestDto): BatchScoreResponseDto

    /**
     * Attendance is written per student here but read per student and subject in
     * attendanceRecords.
     */
    @POST("api/v1/teachers/me/students/{studentId}/attendance")
    suspend fun submitAttendance(
        @Path("studentId") studentId: String,
        @Body body: AttendanceRequestDto,
    ): AttendanceResponseDto

    @GET("api/v1/students/{studentId}/subjects/{subject}/attendance")
    suspend fun attendanceRecords(
        @Path("studentId") studentId: String,
        @Path("subject") subject: String,
    ): List<AttendanceRecordDto>

    @GET("api/v1/students/{studentId}/subjects/{subject}/tests")
    suspend fun tests(
        @Path("studentId") studentId: String,
        @Path("subject") subject: String,
    ): List<TestScoreItemDto>

    @GET("api/v1/students/{studentId}/subjects/{subject}/homework")
    suspend fun homework(
        @Path("studentId") studentId: String,
        @Path("subject") subject: String,
    ): List<HomeworkItemDto>

    @GET("api/v1/students/{studentId}/subjects/{subject}/wrong-answers")
    suspend fun wrongAnswers(
        @Path("studentId") studentId: String,
        @Path("subject") subject: String,
    ): List<WrongAnswerItemDto>

    /**
     * scope and audience are dropped independently when null: aiBriefing(id) sends neither, and
     * aiBriefing(id, audience = "x") sends only audience=x.
     */
    @GET("api/v1/students/{studentId}/ai-briefing")
    suspend fun aiBriefing(
        @Path("studentId") studentId: String,
        @Query("scope") scope: String? = null,
        @Query("audience") audience: String? = null,
    ): AiBriefingResponseDto

    @GET("api/v1/teachers/me/students/{studentId}/subject-records")
    suspend fun studentSubjectRecords(
        @Path("studentId") studentId: String,
        @Query("subject") subject: String? = null,
    ): List<SubjectRecordResponseDto>

    @POST("api/v1/teachers/me/students/{studentId}/subject-records")
    suspend fun submitSubjectRecord(
        @Path("studentId") studentId: String,
        @Body body: SubjectRecordRequestDto,
    ): SubjectRecordResponseDto

    /**
     * Keyed by classId, unlike submitSubjectRecord, which posts one record for one student.
     */
    @POST("api/v1/teachers/me/classes/{classId}/subject-records/batch")
    suspend fun submitBatchLesson(
        @Path("classId") classId: String,
        @Body body: BatchLessonRequestDto,
    ): BatchLessonResponseDto

    @GET("api/v1/teachers/me/classes/{classId}/students")
    suspend fun teacherClassStudents(@Path("classId") classId: String): List<ClassStudentDto>

    /**
     * Created under the class path, but listed, updated and deleted through
     * teachers/me/lesson-posts by post id.
     */
    @POST("api/v1/teachers/me/classes/{classId}/lesson-posts")
    suspend fun createLessonPost(
        @Path("classId") classId: String,
        @Body body: LessonPostRequestDto,
    ): LessonPostDto

    /**
     * A null status omits the query parameter entirely; nothing is filtered on this side.
     */
    @GET("api/v1/teachers/me/lesson-posts")
    suspend fun lessonPosts(@Query("status") status: String? = null): List<LessonPostDto>

    /**
     * Sends the same request type as createLessonPost, but to the post's own path rather than the
     * class path.
     */
    @PUT("api/v1/teachers/me/lesson-posts/{postId}")
    suspend fun updateLessonPost(
        @Path("postId") postId: String,
        @Body body: LessonPostRequestDto,
    ): LessonPostDto

    @DELETE("api/v1/teachers/me/lesson-posts/{postId}")
    suspend fun deleteLessonPost(@Path("postId") postId: String)

    /**
     * As with adminImportStudents, the caller supplies the complete part, name and media type
     * included.
     */
    @Multipart
    @POST("api/v1/teachers/me/files")
    suspend fun uploadTeacherFile(@Part file: MultipartBody.Part): AttachmentDto

    @GET("api/v1/files/{fileId}")
    @Streaming
    suspend fun downloadFile(@Path("fileId") fileId: String): ResponseBody

    @GET("api/v1/students/me")
    suspend fun myStudentProfile(): StudentBriefDto

    @GET("api/v1/students/{studentId}/lesson-posts")
    suspend fun studentLessonPosts(
        @Path("studentId") studentId: String,
        @Query("subject") subject: String? = null,
    ): List<StudentLessonPostDto>

    /**
     * weeklyReport and monthlyReport differ only in the last path segment and share
     * PeriodReportDto.
     */
    @GET("api/v1/students/{studentId}/reports/weekly")
    suspend fun weeklyReport(@Path("studentId") studentId: String): PeriodReportDto

    @GET("api/v1/students/{studentId}/reports/monthly")
    suspend fun monthlyReport(@Path("studentId") studentId: String): PeriodReportDto

    /**
     * Returns a single note, while consultHistory below returns a list from its own /history path.
     */
    @GET("api/v1/students/{studentId}/consult-notes")
    suspend fun consultNotes(@Path("studentId") studentId: String): ConsultNoteDto

    @GET("api/v1/students/{studentId}/consult-notes/history")
    suspend fun consultHistory(@Path("studentId") studentId: String): List<ConsultNoteDto>

    /**
     * Sends the LogoutRequestDto body and discards the response; a failure status still throws
     * like the other calls.
     */
    @POST("api/v1/auth/logout")
    suspend fun logout(@Body body: LogoutRequestDto)
}

package com.elnobex.parent.data

import android.content.Context
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.safeApiCall
import com.elnobex.parent.network.dto.ClassAssignRequestDto
import com.elnobex.parent.network.dto.ClassInfoDto
import com.elnobex.parent.network.dto.LinkChildRequestDto
import com.elnobex.parent.network.dto.ParentLinkDto
import com.elnobex.parent.network.dto.StudentBriefDto
import com.elnobex.parent.network.dto.StudentMultiRequestDto
import com.elnobex.parent.network.dto.StudentMultiResponseDto
import com.elnobex.parent.network.dto.StudentProfileDto
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Each method resolves the API through NetworkModule.api(context) at call time and wraps the
 * request in safeApiCall, so callers get back a NetworkResult rather than a raw response; the
 * repository keeps no state beyond the Context.
 */
class ElnoBexRepository(private val context: Context) {

    /**
     * The result is Unit on success, so callers only learn whether the permanent deletion went
     * through.
     */
    suspend fun deleteUserPermanently(userId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminDeleteUserPermanently(userId)
    }

    /**
     * Sends the whole StudentMultiRequestDto in a single call and returns the server's
     * StudentMultiResponseDto unchanged.
     */
    suspend fun addAdminStudentMulti(body: StudentMultiRequestDto): NetworkResult<StudentMultiResponseDto> = safeApiCall {
        NetworkModule.api(context).adminAddStudentMulti(body)
    }

    suspend fun fetchStudentProfiles(): NetworkResult<List<StudentProfileDto>> = safeApiCall {
        NetworkModule.api(context).adminStudentProfiles()
    }

    suspend fun deleteStudentProfile(studentId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminDeleteStudentProfile(studentId)
    }

    suspend fun fetchParentLinks(): NetworkResult<List<ParentLinkDto>> = safeApiCall {
        NetworkModule.api(context).adminParentLinks()
    }

    // A null teacherId is sent as an explicit JSON null to clear the class teacher.
    suspend fun updateClassTeacher(classId: String, teacherId: String?): NetworkResult<ClassInfoDto> {
        // JSONObject.put with a Kotlin null would remove the key entirely, so JSONObject.NULL is
        // needed to keep "teacherId" in the payload.
        val json = JSONObject().put("teacherId", teacherId ?: JSONObject.NULL).toString()
        // The body is built by hand as a raw RequestBody, so exactly this JSON text is sent; for
        // example, a null teacherId yields {"teacherId":null}.
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        return safeApiCall { NetworkModule.api(context).adminUpdateClass(classId, body) }
    }

    suspend fun unassignClass(classId: String, studentId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminUnassignClass(classId, studentId)
    }

    /**
     * Unlike unassignClass, the student id is sent in a ClassAssignRequestDto body rather than
     * passed as its own argument.
     */
    suspend fun assignClass(classId: String, studentId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminAssignClass(classId, ClassAssignRequestDto(studentId))
    }

    suspend fun fetchParentChildren(parentId: String): NetworkResult<List<StudentBriefDto>> = safeApiCall {
        NetworkModule.api(context).adminParentChildren(parentId)
    }

    /**
     * Linking puts the student id in a LinkChildRequestDto, while unlinkParentChild passes both
     * ids directly.
     */
    suspend fun linkParentChild(parentId: String, studentId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminLinkChild(parentId, LinkChildRequestDto(studentId))
    }

    suspend fun unlinkParentChild(parentId: String, studentId: String): NetworkResult<Unit> = safeApiCall {
        NetworkModule.api(context).adminUnlinkChild(parentId, studentId)
    }

    companion object
}

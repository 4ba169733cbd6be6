/*
 * Each suspend method gets the API client from NetworkModule using the stored Context, makes one
 * endpoint call, and passes that call to safeApiCall, which returns a NetworkResult instead of the
 * raw response. The Context is the repository's only state, so calls may run in any order and do
 * not depend on each other. A few methods first wrap plain string arguments in request DTOs.
 */
package com.elnobex.parent.data

import android.content.Context
import com.elnobex.parent.network.NetworkModule
import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.safeApiCall
import com.elnobex.parent.network.dto.ClassInfoDto
import com.elnobex.parent.network.dto.ClassInfoRequestDto
import com.elnobex.parent.network.dto.LoginIdChangeRequestDto
import com.elnobex.parent.network.dto.PasswordResetRequestDto
import com.elnobex.parent.network.dto.RiskStudentDto
import com.elnobex.parent.network.dto.UserAccountDto
import com.elnobex.parent.network.dto.UserCreateRequestDto
import com.elnobex.parent.network.dto.UserCreateResponseDto

/**
 * Admin operations for teachers, classes, risk students and user accounts,
 * each run as a network call through the shared API client.
 */
class ElnoBexRepository(private val context: Context) {

    /**
     * A Unit result means the caller only learns whether the delete succeeded; no data comes back.
     */
    suspend fun deleteAdminTeacher(teacherId: String): NetworkResult<Unit> {
        return safeApiCall { NetworkModule.api(context).adminDeleteTeacher(teacherId) }
    }

    // 관리자 API 목록
    suspend fun fetchAdminClasses(): NetworkResult<List<ClassInfoDto>> {
        return safeApiCall { NetworkModule.api(context).adminClasses() }
    }

    /**
     * The result is the ClassInfoDto the server returns, not the request body passed in.
     */
    suspend fun addAdminClass(body: ClassInfoRequestDto): NetworkResult<ClassInfoDto> {
        return safeApiCall { NetworkModule.api(context).adminAddClass(body) }
    }

    /**
     * riskStudents is the only endpoint here whose name has no admin prefix.
     */
    suspend fun fetchAllRiskStudents(): NetworkResult<List<RiskStudentDto>> {
        return safeApiCall { NetworkModule.api(context).riskStudents() }
    }

    suspend fun deleteAdminClass(classId: String): NetworkResult<Unit> {
        return safeApiCall { NetworkModule.api(context).adminDeleteClass(classId) }
    }

    suspend fun fetchAdminUsers(): NetworkResult<List<UserAccountDto>> {
        return safeApiCall { NetworkModule.api(context).adminUsers() }
    }

    suspend fun createAdminUser(body: UserCreateRequestDto): NetworkResult<UserCreateResponseDto> {
        return safeApiCall { NetworkModule.api(context).adminCreateUser(body) }
    }

    /**
     * userId picks the account, and the new password goes inside PasswordResetRequestDto rather
     * than as a separate argument.
     */
    suspend fun resetUserPassword(userId: String, newPassword: String): NetworkResult<Unit> {
        return safeApiCall {
            NetworkModule.api(context).adminResetPassword(
                userId,
                PasswordResetRequestDto(newPassword),
            )
        }
    }

    suspend fun deactivateUser(userId: String): NetworkResult<Unit> {
        return safeApiCall { NetworkModule.api(context).adminDeactivateUser(userId) }
    }

    /**
     * Unlike the other user actions, this one returns a UserAccountDto, so the caller can update
     * its copy of the account from the result.
     */
    suspend fun changeLoginId(userId: String, loginId: String): NetworkResult<UserAccountDto> {
        return safeApiCall {
            NetworkModule.api(context).adminChangeLoginId(
                userId,
                LoginIdChangeRequestDto(loginId),
            )
        }
    }

    /**
     * This is the counterpart of deactivateUser: both take a userId and return Unit.
     */
    suspend fun activateUser(userId: String): NetworkResult<Unit> {
        // The endpoint takes a body; an empty one is sent
        return safeApiCall { NetworkModule.api(context).adminActivateUser(userId, emptyMap()) }
    }
}

/*
 * Fetches a student's comments for one subject through the given API, with safeApiCall turning the
 * call into a NetworkResult.
 */
package com.elnobex.parent.data

import com.elnobex.parent.network.NetworkResult
import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.CommentItemDto
import com.elnobex.parent.network.safeApiCall

suspend fun fetchComments(
    api: ElnoBexApi,
    studentId: String,
    subject: String,
): NetworkResult<List<CommentItemDto>> =
    safeApiCall { api.comments(studentId, subject) }

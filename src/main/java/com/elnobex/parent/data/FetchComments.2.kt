package com.elnobex.parent.data

import com.elnobex.parent.network.ElnoBexApi
import com.elnobex.parent.network.dto.CommentItemDto

private suspend fun fetchComments(api: ElnoBexApi, studentId: String, subject: String): List<CommentItemDto> {
    // The caller supplies the API instance. Any exception from the request passes straight
    // through.
    return api.comments(studentId, subject)
}

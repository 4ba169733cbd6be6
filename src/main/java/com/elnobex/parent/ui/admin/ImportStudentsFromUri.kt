package com.elnobex.parent.ui.admin

import android.content.Context
import android.net.Uri

/**
 * SAF 로 선택한 파일을 읽어 viewModel 에 학생 일괄 등록을 요청한다.
 * 표시 이름을 알 수 없으면 "students.xlsx" 를 파일명으로 쓴다.
 */
internal suspend fun importStudentsFromUri(context: Context,uri: Uri,viewModel: AdminViewModel) {
    // With no stream, bytes is null and nothing is imported. Otherwise the whole file is read into
    // memory.
    val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
    val filename = queryDisplayName(context, uri) ?: "students.xlsx"
    if (bytes != null) {
        viewModel.importStudents(filename, bytes)
    }
}

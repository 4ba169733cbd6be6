package com.elnobex.parent.ui.components

/**
 * 첨부 파일 규칙: 허용 확장자(사진/PDF/한글·오피스 문서/txt), 파일당 최대 크기, 최대 파일 수.
 */
object AttachmentRules {
    val ALLOWED_EXTENSIONS = setOf(
        "jpg", "jpeg", "png", "gif", "webp", "heic", "heif",
        "pdf",
        "hwp", "hwpx", "doc", "docx", "xls", "xlsx", "ppt", "pptx",
        "txt"
    )
    const val MAX_FILE_BYTES = 10L * 1024 * 1024
    /** 공용 첨부 최대 파일 수. */
    const val MAX_COMMON_FILES = 10
    /** 학생별 첨부 최대 파일 수. */
    const val MAX_STUDENT_FILES = 5

    /**
     * "Photo.JPG" gives "jpg"; a name without a dot yields no extension and is rejected.
     */
    fun extensionOf(name: String): String =
        name.substringAfterLast('.', "").lowercase()

    /** null이면 통과, 아니면 사용자에게 보여줄 거절 사유. */
    fun rejectReason(name: String, size: Long): String? = when {
        // Format is checked first, so an empty or oversized file of a disallowed type reports only
        // the format reason.
        extensionOf(name) !in ALLOWED_EXTENSIONS ->
            "$name: 첨부할 수 없는 형식입니다 (사진, PDF, 한글·오피스 문서, txt만 가능)."
        size <= 0L -> "$name: 빈 파일이거나 크기를 알 수 없습니다."
        size > MAX_FILE_BYTES -> "$name: 파일 하나는 10MB 이하여야 합니다."
        else -> null
    }
}

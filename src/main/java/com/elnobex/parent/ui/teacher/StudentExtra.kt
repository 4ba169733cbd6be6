/*
 * Per-student extra note that counts as content only when enabled and holding memo text or files.
 */
package com.elnobex.parent.ui.teacher

data class StudentExtra(
    val enabled: Boolean = false,
    val memo: String = "",
    val files: List<DraftAttachment> = emptyList(),
) {
    val hasContent: Boolean get() = enabled && (memo.isNotBlank() || files.isNotEmpty())
}

/*
 * Renders the body of a lesson or notice post as a vertical run of Compose elements: a type badge
 * and date, an optional subtitle, the lesson text, an optional past-homework badge, homework,
 * attachments, and a tinted private memo block. Type codes and homework-check codes each go
 * through a label function and a tone function whose cases line up. A new code therefore needs a
 * case in both functions of its pair. LessonPostContent emits its children without a wrapping
 * layout, so they stack only inside a caller's vertical container such as Column.
 */
package com.elnobex.parent.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 게시물 유형 코드 → 표시 라벨. MAKEUP·NOTICE 외에는 정규수업으로 본다. */
fun lessonTypeLabel(code: String?): String = when (code) {
    "MAKEUP" -> "보충수업"
    "NOTICE" -> "알림장"
    else -> "정규수업"
}

/**
 * Null and unknown codes fall to BLUE, matching the regular-lesson label that lessonTypeLabel
 * gives them.
 */
private fun lessonTypeTone(code: String?): BadgeTone = when (code) {
    "MAKEUP" -> BadgeTone.YELLOW
    "NOTICE" -> BadgeTone.GREEN
    else -> BadgeTone.BLUE
}

/** 수업/알림 게시물 본문. 메모나 메모 첨부가 없으면 emptyMemoText를 대신 보여준다. */
@Composable
fun LessonPostContent(
    lessonType: String?,
    date: String,
    subtitle: String?,
    lesson: String,
    homework: String?,
    files: List<AttachmentView>,
    memo: String?,
    memoFiles: List<AttachmentView>,
    memoTitle: String? = "개별 안내 (학부모님께만 보이는 내용)",
    emptyMemoText: String? = null,
    homeworkCheck: String? = null,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        StatusBadge(lessonTypeLabel(lessonType), lessonTypeTone(lessonType))
        Spacer(Modifier.width(8.dp))
        // The weight gives the date whatever row width the badge and spacer leave.
        Text(date, fontWeight = FontWeight.Bold, fontSize = 13.sp, modifier = Modifier.weight(1f))
    }
    // A blank subtitle is treated like null, so no empty padded line appears.
    subtitle?.takeIf { it.isNotBlank() }?.let {
        Text(it, fontSize = 11.sp, color = Color(0xFF7B8B92), modifier = Modifier.padding(top = 2.dp))
    }
    // Only exactly "NOTICE" switches the heading; "MAKEUP", null and unknown codes get the lesson
    // heading.
    Text(
        if (lessonType == "NOTICE") "알림 내용" else "수업 내용",
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        color = Color(0xFF52676F),
        modifier = Modifier.padding(top = 10.dp),
    )
    // Blank lesson text shows a placeholder instead of an empty line.
    Text(lesson.ifBlank { "(입력 없음)" }, fontSize = 14.sp)
    // The whole row is skipped when the label is null, i.e. for null or unrecognized codes; "NONE"
    // still shows, with a BLUE badge.
    homeworkCheckLabel(homeworkCheck)?.let { label ->
        Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("지난 숙제", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Color(0xFF52676F))
            Spacer(Modifier.width(8.dp))
            StatusBadge(label, homeworkCheckTone(homeworkCheck))
        }
    }
    // After the isNullOrBlank check, homework smart-casts to a non-null String for the Text below.
    if (!homework.isNullOrBlank()) {
        Text("숙제", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Color(0xFF52676F), modifier = Modifier.padding(top = 8.dp))
        Text(homework, fontSize = 14.sp)
    }
    if (files.isNotEmpty()) {
        Text("첨부파일 ${files.size}개", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Color(0xFF52676F), modifier = Modifier.padding(top = 8.dp))
        files.forEach { AttachmentRow(it.name, it.size, onClick = it.onOpen) }
    }
    // Either memo text or memo files open the block; a blank memo with one file shows the header
    // and that file only.
    if (!memo.isNullOrBlank() || memoFiles.isNotEmpty()) {
        HorizontalDivider(modifier = Modifier.padding(vertical = 10.dp), color = Color(0xFFE3ECEE))
        Column(
            Modifier.fillMaxWidth()
                .background(Color(0xFFFFF7E6), RoundedCornerShape(10.dp))
                .padding(10.dp),
        ) {
            // A null memoTitle leaves just the lock icon as the header.
            Text(if (memoTitle != null) "🔒 $memoTitle" else "🔒", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Color(0xFF8A5A00))
            if (!memo.isNullOrBlank()) Text(memo, fontSize = 14.sp, modifier = Modifier.padding(top = 4.dp))
            memoFiles.forEach { AttachmentRow(it.name, it.size, onClick = it.onOpen) }
        }
    } else if (emptyMemoText != null) {
        // Shown only when there is no memo block; with the default null, nothing appears.
        Text(emptyMemoText, fontSize = 11.sp, color = Color(0xFF9AAAB0), modifier = Modifier.padding(top = 8.dp))
    }
}

/** [지난 숙제] 체크 코드 → 한글 라벨. 알 수 없는 코드나 null이면 null → 미표시. */
fun homeworkCheckLabel(code: String?): String? = when (code) {
    "NONE" -> "없었음"
    "NOT_DONE" -> "안함"
    "PARTIAL" -> "덜함"
    "DONE" -> "잘함"
    else -> null
}

/**
 * Only reached when homeworkCheckLabel gave a label, so in practice the else branch handles only
 * "NONE".
 */
private fun homeworkCheckTone(code: String?): BadgeTone = when (code) {
    "DONE" -> BadgeTone.GREEN
    "PARTIAL" -> BadgeTone.YELLOW
    "NOT_DONE" -> BadgeTone.RED
    else -> BadgeTone.BLUE // NONE 및 미기재
}

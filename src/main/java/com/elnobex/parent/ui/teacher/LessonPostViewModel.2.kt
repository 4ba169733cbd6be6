package com.elnobex.parent.ui.teacher

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * ISO-8601 시각을 기기의 현재 시간대에서 `HH:mm`으로 바꾼다.
 * 값이 없거나 변환할 수 없으면 "방금"으로 표기한다.
 */
fun savedTimeLabel(iso: String?): String {
    return iso?.let {
        // Parse errors are swallowed, so text without a zone offset shows the fallback instead of
        // throwing.
        runCatching {
            Instant.parse(it).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"))
        }.getOrNull()
    } ?: "방금"
}

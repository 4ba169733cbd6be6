/*
 * Sorts comments newest first by passing o2's date ahead of o1's to compareValues.
 */
package com.elnobex.parent.ui.portal

import com.elnobex.parent.network.dto.CommentItemDto
import kotlin.comparisons.compareValues

class CommentDateDescending : Comparator<CommentItemDto> {
    override fun compare(o1: CommentItemDto, o2: CommentItemDto) =
        compareValues(o2.date, o1.date) // 날짜 내림차순(최신 위)
}

package com.elnobex.parent.ui

import com.elnobex.parent.network.dto.StudentLessonPostDto

// Newest first: orders by sentAt, falling back to date when it is missing.
class ParentViewModelLessonPostsComparator : Comparator<StudentLessonPostDto> { override fun compare(a: StudentLessonPostDto, b: StudentLessonPostDto): Int = compareValues(b.sentAt ?: b.date, a.sentAt ?: a.date) }

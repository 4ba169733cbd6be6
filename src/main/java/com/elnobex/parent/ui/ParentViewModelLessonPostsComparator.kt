package com.elnobex.parent.ui

import com.elnobex.parent.network.dto.StudentLessonPostDto

// Newest first: orders by sentAt, falling back to date when it is missing.
class ParentViewModelLessonPostsComparator<T> : Comparator<T> { override fun compare(a: T, b: T): Int = compareValues((b as StudentLessonPostDto).sentAt ?: b.date, (a as StudentLessonPostDto).sentAt ?: a.date) }

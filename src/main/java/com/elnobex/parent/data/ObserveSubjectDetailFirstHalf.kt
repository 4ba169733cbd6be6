/*
 * Bundles a subject's detail row, lessons and homework into one Triple, in the shape
 * subjectDetailUi takes as t1.
 */
package com.elnobex.parent.data

import com.elnobex.parent.data.entity.HomeworkItemEntity
import com.elnobex.parent.data.entity.LessonEntity
import com.elnobex.parent.data.entity.SubjectDetailEntity

import kotlin.Triple

/**
 * The detail entity may be null and passes through unchanged.
 */
fun firstHalf(
    entity: SubjectDetailEntity?,
    lessons: List<LessonEntity>,
    homework: List<HomeworkItemEntity>
): Triple<SubjectDetailEntity?, List<LessonEntity>, List<HomeworkItemEntity>> =
    Triple(entity, lessons, homework)

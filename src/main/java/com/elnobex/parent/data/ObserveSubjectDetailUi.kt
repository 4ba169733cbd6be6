/*
 * Builds the subject detail screen model from two Triples of cached entities. When the detail row
 * is absent, its fields fall back to zero or empty values.
 */
package com.elnobex.parent.data

import com.elnobex.parent.data.ElnoBexRepository.SubjectDetailUi
import com.elnobex.parent.data.entity.CommentEntity
import com.elnobex.parent.data.entity.HomeworkItemEntity
import com.elnobex.parent.data.entity.LessonEntity
import com.elnobex.parent.data.entity.SubjectDetailEntity
import com.elnobex.parent.data.entity.TestScoreItemEntity
import com.elnobex.parent.data.entity.WrongAnswerEntity

import kotlin.Triple

fun subjectDetailUi(
    repository: ElnoBexRepository,
    subject: String,
    t1: Triple<SubjectDetailEntity?, List<LessonEntity>, List<HomeworkItemEntity>>,
    t2: Triple<List<WrongAnswerEntity>, List<CommentEntity>, List<TestScoreItemEntity>>
): SubjectDetailUi {
    // Destructuring follows Triple order, so firstHalf and secondHalf must keep their argument
    // order.
    val (detail, lessons, homework) = t1
    val (wrongs, comments, tests) = t2
    // Arguments are positional. A null detail yields zeros, empty strings and an empty score list.
    // The lists pass through, with lessons reduced to their titles. The repository's int list
    // adapter parses testScoresJson, so "[80,90]" gives [80, 90], and a null column or a null
    // parse result gives an empty list.
    return SubjectDetailUi(
        subject,
        detail?.attendanceRate ?: 0,
        detail?.homeworkDone ?: 0,
        detail?.homeworkTotal ?: 0,
        detail?.nextPlan ?: "",
        detail?.preview ?: "",
        detail?.testScoresJson?.let { repository.intListAdapter.fromJson(it) }.orEmpty(),
        lessons.map { it.title },
        homework,
        wrongs,
        comments,
        tests,
        detail?.sampleScores ?: 0,
        detail?.sampleHomework ?: 0,
        detail?.sampleAttendance ?: 0
    )
}

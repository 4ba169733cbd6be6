/*
 * Bundles wrong answers, comments and test score items into one Triple, in the shape
 * subjectDetailUi takes as t2.
 */
package com.elnobex.parent.data

import com.elnobex.parent.data.entity.CommentEntity
import com.elnobex.parent.data.entity.TestScoreItemEntity
import com.elnobex.parent.data.entity.WrongAnswerEntity

import kotlin.Triple

/**
 * The argument order fixes how subjectDetailUi destructures the three lists.
 */
fun secondHalf(
    wrongs: List<WrongAnswerEntity>,
    comments: List<CommentEntity>,
    tests: List<TestScoreItemEntity>
): Triple<List<WrongAnswerEntity>, List<CommentEntity>, List<TestScoreItemEntity>> =
    Triple(wrongs, comments, tests)

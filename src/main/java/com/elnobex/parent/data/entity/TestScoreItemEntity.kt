/*
 * Room table of single exam results, each linked to a student and subject by plain columns.
 */
package com.elnobex.parent.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed only by id, so many exams per student and subject can coexist.
 */
@Entity(tableName = "test_score_item")
data class TestScoreItemEntity(
    @PrimaryKey val id: String,
    val studentId: String,
    val subject: String,
    val examName: String,
    val date: String,
    val score: Int,
    val maxScore: Int,
    val classAvg: Int?
)

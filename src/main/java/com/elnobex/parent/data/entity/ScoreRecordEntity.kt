package com.elnobex.parent.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** 成绩记录 */
@Entity(tableName = "score_record")
data class ScoreRecordEntity(
    @PrimaryKey val id: String,
    val studentId: String,
    val subject: String,
    val examType: String,
    val examName: String,
    val date: String,
    val score: Int,
    val maxScore: Int,
    val classAvg: Int?,
    val wrongUnit: String?,
    val reason: String?,
    val comment: String?,
    val createdAt: String?,
)

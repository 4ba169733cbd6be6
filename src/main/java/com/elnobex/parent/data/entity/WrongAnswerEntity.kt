/*
 * Room row for the wrong_answer table, keyed by id, holding one student's subject, unit, note and
 * date label.
 */
package com.elnobex.parent.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wrong_answer")
data class WrongAnswerEntity(@PrimaryKey val id: String, val studentId: String, val subject: String, val unit: String, val note: String, val dateLabel: String)

/*
 * Room access to a student's per-subject data: one detail row and one summary row per subject,
 * plus lists of wrong answers, teacher comments, homework, test scores and lessons. Each of those
 * five lists has an insert that replaces rows on key conflict, a Flow read filtered by studentId
 * and subject that re-emits when its table changes, and a clear for that same pair. Inserts never
 * drop rows absent from the new list, so removing them needs a clear before the insert.
 */
package com.elnobex.parent.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elnobex.parent.data.entity.CommentEntity
import com.elnobex.parent.data.entity.HomeworkItemEntity
import com.elnobex.parent.data.entity.LessonEntity
import com.elnobex.parent.data.entity.SubjectDetailEntity
import com.elnobex.parent.data.entity.SubjectSummaryEntity
import com.elnobex.parent.data.entity.TestScoreItemEntity
import com.elnobex.parent.data.entity.WrongAnswerEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SubjectDao {
    /**
     * Replaces the detail row sharing its primary key; observeDetail then emits the new row, or
     * null while none exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDetail(item: SubjectDetailEntity)

    @Query("SELECT * FROM subject_detail WHERE studentId = :studentId AND subject = :subject LIMIT 1")
    fun observeDetail(studentId: String, subject: String): Flow<SubjectDetailEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWrongAnswers(items: List<WrongAnswerEntity>)

    @Query("SELECT * FROM wrong_answer WHERE studentId = :studentId AND subject = :subject ORDER BY dateLabel DESC")
    fun observeWrongAnswers(studentId: String, subject: String): Flow<List<WrongAnswerEntity>>

    @Query("DELETE FROM wrong_answer WHERE studentId = :studentId AND subject = :subject")
    suspend fun clearWrongAnswers(studentId: String, subject: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertComments(items: List<CommentEntity>)

    /**
     * Comment ids are compared as text, so with ids "9" and "10" the "9" comment comes first.
     */
    @Query("SELECT * FROM teacher_comment WHERE studentId = :studentId AND subject = :subject ORDER BY id DESC")
    fun observeComments(studentId: String, subject: String): Flow<List<CommentEntity>>

    @Query("DELETE FROM teacher_comment WHERE studentId = :studentId AND subject = :subject")
    suspend fun clearComments(studentId: String, subject: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHomework(items: List<HomeworkItemEntity>)

    /**
     * Status sorts descending first, then titles A to Z within each status.
     */
    @Query("SELECT * FROM homework_item WHERE studentId = :studentId AND subject = :subject ORDER BY status DESC, title ASC")
    fun observeHomework(studentId: String, subject: String): Flow<List<HomeworkItemEntity>>

    @Query("DELETE FROM homework_item WHERE studentId = :studentId AND subject = :subject")
    suspend fun clearHomework(studentId: String, subject: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTestScoreItems(items: List<TestScoreItemEntity>)

    @Query("SELECT * FROM test_score_item WHERE studentId = :studentId AND subject = :subject ORDER BY date DESC")
    fun observeTestScoreItems(studentId: String, subject: String): Flow<List<TestScoreItemEntity>>

    @Query("DELETE FROM test_score_item WHERE studentId = :studentId AND subject = :subject")
    suspend fun clearTestScoreItems(studentId: String, subject: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLessons(items: List<LessonEntity>)

    /**
     * Higher orderIndex values come first.
     */
    @Query("SELECT * FROM lesson WHERE studentId = :studentId AND subject = :subject ORDER BY orderIndex DESC")
    fun observeLessons(studentId: String, subject: String): Flow<List<LessonEntity>>

    @Query("DELETE FROM lesson WHERE studentId = :studentId AND subject = :subject")
    suspend fun clearLessons(studentId: String, subject: String)

    /**
     * Emits null when the student has no summary for that subject.
     */
    @Query("SELECT * FROM subject_summary WHERE studentId = :studentId AND subject = :subject LIMIT 1")
    fun observeSummary(studentId: String, subject: String): Flow<SubjectSummaryEntity?>

    @Query("SELECT * FROM subject_summary WHERE studentId = :studentId ORDER BY subject ASC")
    fun observeSummaries(studentId: String): Flow<List<SubjectSummaryEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSummaries(items: List<SubjectSummaryEntity>)

    /**
     * Clears summaries of every subject for the student, unlike the other clears here, which also
     * take a subject.
     */
    @Query("DELETE FROM subject_summary WHERE studentId = :studentId")
    suspend fun clearSummaries(studentId: String)
}

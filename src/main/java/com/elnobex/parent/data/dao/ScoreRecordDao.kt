/*
 * Room access to score records per student. insertAll replaces only rows whose primary keys
 * collide, so records missing from a new list stay until clearForStudent deletes that student's
 * rows.
 */
package com.elnobex.parent.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elnobex.parent.data.entity.ScoreRecordEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ScoreRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<ScoreRecordEntity>)

    /**
     * Newest first by date.
     */
    @Query("SELECT * FROM score_record WHERE studentId = :studentId ORDER BY date DESC")
    fun observeAll(studentId: String): Flow<List<ScoreRecordEntity>>

    @Query("DELETE FROM score_record WHERE studentId = :studentId")
    suspend fun clearForStudent(studentId: String)
}

/*
 * Room access to one consult note per student: upsert replaces a row on primary-key conflict,
 * observe emits null until a row exists for that studentId, and clear deletes it.
 */
package com.elnobex.parent.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elnobex.parent.data.entity.ConsultNoteEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ConsultNoteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: ConsultNoteEntity)

    @Query("SELECT * FROM consult_note WHERE studentId = :studentId LIMIT 1")
    fun observe(studentId: String): Flow<ConsultNoteEntity?>

    @Query("DELETE FROM consult_note WHERE studentId = :studentId")
    suspend fun clear(studentId: String)
}

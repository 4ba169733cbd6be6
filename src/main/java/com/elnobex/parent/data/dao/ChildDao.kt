/*
 * Room access to the child table: insertAll replaces rows whose ids already exist, clearAll
 * empties the table, and both reads return children sorted by name ignoring case.
 */
package com.elnobex.parent.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elnobex.parent.data.entity.ChildEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ChildDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<ChildEntity>)

    @Query("SELECT * FROM child ORDER BY name COLLATE NOCASE ASC")
    fun observeAll(): Flow<List<ChildEntity>>

    @Query("SELECT * FROM child ORDER BY name COLLATE NOCASE ASC")
    suspend fun getAll(): List<ChildEntity>

    @Query("DELETE FROM child")
    suspend fun clearAll()
}

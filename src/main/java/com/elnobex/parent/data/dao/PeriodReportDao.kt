/*
 * Room access to period reports looked up by studentId and periodType together; upsert replaces on
 * key conflict, and observe emits null when no matching row exists.
 */
package com.elnobex.parent.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elnobex.parent.data.entity.PeriodReportEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PeriodReportDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(item: PeriodReportEntity)

    @Query("SELECT * FROM period_report WHERE studentId = :studentId AND periodType = :periodType LIMIT 1")
    fun observe(studentId: String, periodType: String): Flow<PeriodReportEntity?>
}

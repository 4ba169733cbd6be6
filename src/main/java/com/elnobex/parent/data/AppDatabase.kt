/*
 * Declares the Room database behind fourteen cached entity tables, exposes one DAO per data area,
 * and hands out a single shared instance per process. getInstance uses double-checked locking on
 * the volatile field, so concurrent first callers build the database only once, always from the
 * application context.
 */
package com.elnobex.parent.data

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.elnobex.parent.data.dao.ChildDao
import com.elnobex.parent.data.dao.ConsultNoteDao
import com.elnobex.parent.data.dao.DashboardDao
import com.elnobex.parent.data.dao.PeriodReportDao
import com.elnobex.parent.data.dao.ScoreRecordDao
import com.elnobex.parent.data.dao.SubjectDao
import com.elnobex.parent.data.dao.SyncMetaDao
import com.elnobex.parent.data.entity.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Database(
    entities = [
        ChildEntity::class,
        DashboardCacheEntity::class,
        SubjectSummaryEntity::class,
        SubjectDetailEntity::class,
        LessonEntity::class,
        HomeworkItemEntity::class,
        TestScoreItemEntity::class,
        WrongAnswerEntity::class,
        CommentEntity::class,
        ScoreRecordEntity::class,
        ConsultNoteEntity::class,
        PeriodReportEntity::class,
        SyncMetaEntity::class,
        OverviewCacheEntity::class,
    ],
    version = 4,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun overviewCacheDao(): OverviewCacheDao
    abstract fun subjectDao(): SubjectDao
    abstract fun periodReportDao(): PeriodReportDao
    abstract fun childDao(): ChildDao
    abstract fun scoreRecordDao(): ScoreRecordDao
    abstract fun dashboardDao(): DashboardDao
    abstract fun consultNoteDao(): ConsultNoteDao
    abstract fun syncMetaDao(): SyncMetaDao

    /**
     * Room rejects clearAllTables on the main thread, so it runs on the IO dispatcher; it empties
     * every table but keeps the schema.
     */
    suspend fun clearAllCache() = withContext(Dispatchers.IO) { clearAllTables() }

    companion object {
        @Volatile private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                // With the destructive fallback, a version change that has no migration drops and
                // recreates the tables, losing all cached data.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "elnobex_parent.db",
                ).fallbackToDestructiveMigration().build().also { INSTANCE = it }
            }
    }
}

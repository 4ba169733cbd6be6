/*
 * Stores and reads one cached dashboard summary row per student in the `dashboard_cache` table
 * through Room. The constructor builds an insert adapter that holds the statement text and the
 * binding order. `upsert` runs that adapter inside a write transaction on Room's coroutine
 * executor and suspends until the write commits. `observe` binds a student id once and returns a
 * Flow that re-runs the same query each time `dashboard_cache` is invalidated, emitting the row or
 * null. The two methods share only the database handle.
 */
package com.elnobex.parent.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elnobex.parent.data.entity.DashboardCacheEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardDao_Impl implements DashboardDao {
  // Shared by the insert adapter, the upsert transaction and the observed query, so writes and
  // reads go through one connection pool and one invalidation tracker.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every upsert, so the insert statement is prepared
  // by the adapter rather than rebuilt per call.
  private final EntityInsertionAdapter<DashboardCacheEntity> __insertionAdapterOfDashboardCacheEntity;

  public DashboardDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDashboardCacheEntity = new EntityInsertionAdapter<DashboardCacheEntity>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, a row that clashes on the table's primary or unique key is deleted and
        // the new row is written, instead of the insert failing with a constraint error. The eight
        // placeholders line up, in order, with indexes 1 to 8 in bind.
        return "INSERT OR REPLACE INTO `dashboard_cache` (`studentId`,`recentAverageScore`,`averageDelta`,`attendanceRate`,`homeworkRate`,`sampleScores`,`sampleHomework`,`sampleAttendance`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final DashboardCacheEntity entity) {
        // A null id is written as SQL NULL through bindNull, because the framework's bindString
        // rejects null.
        if (entity.getStudentId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getStudentId());
        }
        statement.bindDouble(2, entity.getRecentAverageScore());
        statement.bindDouble(3, entity.getAverageDelta());
        // The int rates and sample counts are widened to long, SQLite's integer binding type;
        // observe reads them back with getInt.
        statement.bindLong(4, entity.getAttendanceRate());
        statement.bindLong(5, entity.getHomeworkRate());
        statement.bindLong(6, entity.getSampleScores());
        statement.bindLong(7, entity.getSampleHomework());
        statement.bindLong(8, entity.getSampleAttendance());
      }
    };
  }

  @Override
  public Object upsert(final DashboardCacheEntity item, final Continuation<? super Unit> $completion) {
    // Passing true runs the block on Room's transaction executor, and the caller suspends on the
    // continuation until the block returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The success mark is set only after insert returns. If insert throws, the finally block
        // ends the transaction without that mark and the write is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDashboardCacheEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<DashboardCacheEntity> observe(final String studentId) {
    final String _sql = "SELECT * FROM dashboard_cache WHERE studentId = ? LIMIT 1";
    // The statement is taken from Room's shared pool and bound once, outside the callable, so
    // every re-query of the Flow reuses these arguments; it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQL `studentId = NULL` is never true, so a null id makes every emission of the Flow null.
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    // false means the query runs outside a transaction. The table list is what the invalidation
    // tracker watches: any write to dashboard_cache, including upsert, triggers a re-query, while
    // writes to other tables do not.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dashboard_cache"}, new Callable<DashboardCacheEntity>() {
      @Override
      @Nullable
      public DashboardCacheEntity call() throws Exception {
        // The cursor is closed in the finally block, so an exception from a column lookup or read
        // still releases it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the column order of SELECT * does not matter; a missing
          // column throws here instead of yielding index -1.
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfRecentAverageScore = CursorUtil.getColumnIndexOrThrow(_cursor, "recentAverageScore");
          final int _cursorIndexOfAverageDelta = CursorUtil.getColumnIndexOrThrow(_cursor, "averageDelta");
          final int _cursorIndexOfAttendanceRate = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceRate");
          final int _cursorIndexOfHomeworkRate = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkRate");
          final int _cursorIndexOfSampleScores = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleScores");
          final int _cursorIndexOfSampleHomework = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleHomework");
          final int _cursorIndexOfSampleAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleAttendance");
          final DashboardCacheEntity _result;
          // LIMIT 1 allows at most one row. An empty result leaves moveToFirst false and emits
          // null, for example before the first upsert for that student.
          if (_cursor.moveToFirst()) {
            final String _tmpStudentId;
            if (_cursor.isNull(_cursorIndexOfStudentId)) {
              _tmpStudentId = null;
            } else {
              _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
            }
            final double _tmpRecentAverageScore;
            _tmpRecentAverageScore = _cursor.getDouble(_cursorIndexOfRecentAverageScore);
            final double _tmpAverageDelta;
            _tmpAverageDelta = _cursor.getDouble(_cursorIndexOfAverageDelta);
            final int _tmpAttendanceRate;
            _tmpAttendanceRate = _cursor.getInt(_cursorIndexOfAttendanceRate);
            final int _tmpHomeworkRate;
            _tmpHomeworkRate = _cursor.getInt(_cursorIndexOfHomeworkRate);
            final int _tmpSampleScores;
            _tmpSampleScores = _cursor.getInt(_cursorIndexOfSampleScores);
            final int _tmpSampleHomework;
            _tmpSampleHomework = _cursor.getInt(_cursorIndexOfSampleHomework);
            final int _tmpSampleAttendance;
            _tmpSampleAttendance = _cursor.getInt(_cursorIndexOfSampleAttendance);
            // Arguments follow the entity constructor's parameter order, the same order as the
            // insert column list.
            _result = new DashboardCacheEntity(_tmpStudentId,_tmpRecentAverageScore,_tmpAverageDelta,_tmpAttendanceRate,_tmpHomeworkRate,_tmpSampleScores,_tmpSampleHomework,_tmpSampleAttendance);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

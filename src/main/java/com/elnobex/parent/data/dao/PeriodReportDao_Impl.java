/*
 * Stores and reads cached period report rows in the `period_report` table through Room, each
 * looked up by a student id and a period type. The constructor builds an insert adapter with a
 * seventeen-column statement and a bind method whose index order must match that column list.
 * `upsert` writes one entity in a transaction on Room's coroutine executor. `observe` binds both
 * keys once and returns a Flow that re-reads the matching row whenever `period_report` is
 * invalidated, emitting null when no row matches. Nullable text columns are written as SQL NULL
 * and read back as null, so absent values survive a round trip.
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

import com.elnobex.parent.data.entity.PeriodReportEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PeriodReportDao_Impl implements PeriodReportDao {
  // Shared by the insert adapter, the upsert transaction and the observed query, so all of them
  // use one connection pool and one invalidation tracker.
  private final RoomDatabase __db;

  // Created once and reused for every upsert, so the insert statement is not rebuilt per call.
  private final EntityInsertionAdapter<PeriodReportEntity> __insertionAdapterOfPeriodReportEntity;

  public PeriodReportDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPeriodReportEntity = new EntityInsertionAdapter<PeriodReportEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE deletes any row that clashes on the table's primary or unique key before
        // writing the new one, so re-saving a report replaces it instead of failing. The 17
        // placeholders map one-to-one, in order, to indexes 1 to 17 in bind.
        return "INSERT OR REPLACE INTO `period_report` (`studentId`,`periodType`,`averageScore`,`averageDelta`,`attendanceRate`,`homeworkRate`,`capabilityRadarJson`,`subjectCompareJson`,`trendJson`,`trendDatesJson`,`aiBriefing`,`periodStart`,`periodEnd`,`sampleScores`,`sampleHomework`,`sampleAttendance`,`unavailableCapabilitiesJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final PeriodReportEntity entity) {
        // Both key columns use bindNull for a null value, because the framework's bindString
        // rejects null.
        if (entity.getStudentId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getStudentId());
        }
        if (entity.getPeriodType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPeriodType());
        }
        // Scores and deltas bind as doubles. The int rates are widened to long, SQLite's integer
        // binding type, and observe narrows them back with getInt.
        statement.bindDouble(3, entity.getAverageScore());
        statement.bindDouble(4, entity.getAverageDelta());
        statement.bindLong(5, entity.getAttendanceRate());
        statement.bindLong(6, entity.getHomeworkRate());
        // Each nullable text column from 7 to 13, and column 17, follows the same pattern. A null
        // getter writes SQL NULL, and observe's isNull check turns it back into null rather than
        // an empty string.
        if (entity.getCapabilityRadarJson() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCapabilityRadarJson());
        }
        if (entity.getSubjectCompareJson() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSubjectCompareJson());
        }
        if (entity.getTrendJson() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTrendJson());
        }
        if (entity.getTrendDatesJson() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getTrendDatesJson());
        }
        if (entity.getAiBriefing() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAiBriefing());
        }
        if (entity.getPeriodStart() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getPeriodStart());
        }
        if (entity.getPeriodEnd() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getPeriodEnd());
        }
        // The three sample counts sit between periodEnd and the last text column. Their indexes
        // must stay 14, 15 and 16. Swapping 15 and 16, for example, would store the homework count
        // in `sampleAttendance` with no error.
        statement.bindLong(14, entity.getSampleScores());
        statement.bindLong(15, entity.getSampleHomework());
        statement.bindLong(16, entity.getSampleAttendance());
        if (entity.getUnavailableCapabilitiesJson() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getUnavailableCapabilitiesJson());
        }
      }
    };
  }

  @Override
  public Object upsert(final PeriodReportEntity item, final Continuation<? super Unit> $completion) {
    // true runs the block on Room's transaction executor; the caller suspends until it returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The success mark follows the insert. If insert throws, endTransaction in the finally
        // block runs without that mark and nothing is committed.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPeriodReportEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<PeriodReportEntity> observe(final String studentId, final String periodType) {
    final String _sql = "SELECT * FROM period_report WHERE studentId = ? AND periodType = ? LIMIT 1";
    // The pool is asked for a statement with room for 2 arguments, matching the two placeholders.
    // Both are bound here, once, and reused by every re-query until finalize releases the
    // statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // `studentId = NULL` never matches in SQL, so a null id, or a null period type below, makes
    // the Flow emit null each time.
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    // The index is set explicitly to 2 so the period type fills the second placeholder, after the
    // student id.
    _argIndex = 2;
    if (periodType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, periodType);
    }
    // false runs the read outside a transaction. Only the period_report table is watched, so any
    // upsert here triggers a re-read, while writes to other tables do not.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"period_report"}, new Callable<PeriodReportEntity>() {
      @Override
      @Nullable
      public PeriodReportEntity call() throws Exception {
        // The cursor is closed in finally, so a failed column lookup or read still frees it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Lookup by name makes the code independent of SELECT * column order; a column missing
          // from the result throws immediately rather than returning -1.
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfPeriodType = CursorUtil.getColumnIndexOrThrow(_cursor, "periodType");
          final int _cursorIndexOfAverageScore = CursorUtil.getColumnIndexOrThrow(_cursor, "averageScore");
          final int _cursorIndexOfAverageDelta = CursorUtil.getColumnIndexOrThrow(_cursor, "averageDelta");
          final int _cursorIndexOfAttendanceRate = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceRate");
          final int _cursorIndexOfHomeworkRate = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkRate");
          final int _cursorIndexOfCapabilityRadarJson = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilityRadarJson");
          final int _cursorIndexOfSubjectCompareJson = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectCompareJson");
          final int _cursorIndexOfTrendJson = CursorUtil.getColumnIndexOrThrow(_cursor, "trendJson");
          final int _cursorIndexOfTrendDatesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "trendDatesJson");
          final int _cursorIndexOfAiBriefing = CursorUtil.getColumnIndexOrThrow(_cursor, "aiBriefing");
          final int _cursorIndexOfPeriodStart = CursorUtil.getColumnIndexOrThrow(_cursor, "periodStart");
          final int _cursorIndexOfPeriodEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "periodEnd");
          final int _cursorIndexOfSampleScores = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleScores");
          final int _cursorIndexOfSampleHomework = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleHomework");
          final int _cursorIndexOfSampleAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleAttendance");
          final int _cursorIndexOfUnavailableCapabilitiesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "unavailableCapabilitiesJson");
          final PeriodReportEntity _result;
          // With LIMIT 1 at most one row is read. If no row matches the pair, for example a
          // student with only another period type saved, the result is null.
          if (_cursor.moveToFirst()) {
            final String _tmpStudentId;
            // Text columns are checked with isNull first, so a stored NULL becomes a null field
            // rather than relying on getString's behaviour for NULL.
            if (_cursor.isNull(_cursorIndexOfStudentId)) {
              _tmpStudentId = null;
            } else {
              _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
            }
            final String _tmpPeriodType;
            if (_cursor.isNull(_cursorIndexOfPeriodType)) {
              _tmpPeriodType = null;
            } else {
              _tmpPeriodType = _cursor.getString(_cursorIndexOfPeriodType);
            }
            final double _tmpAverageScore;
            // Numeric columns are read without a null check, straight into primitive double and
            // int fields.
            _tmpAverageScore = _cursor.getDouble(_cursorIndexOfAverageScore);
            final double _tmpAverageDelta;
            _tmpAverageDelta = _cursor.getDouble(_cursorIndexOfAverageDelta);
            final int _tmpAttendanceRate;
            _tmpAttendanceRate = _cursor.getInt(_cursorIndexOfAttendanceRate);
            final int _tmpHomeworkRate;
            _tmpHomeworkRate = _cursor.getInt(_cursorIndexOfHomeworkRate);
            final String _tmpCapabilityRadarJson;
            if (_cursor.isNull(_cursorIndexOfCapabilityRadarJson)) {
              _tmpCapabilityRadarJson = null;
            } else {
              _tmpCapabilityRadarJson = _cursor.getString(_cursorIndexOfCapabilityRadarJson);
            }
            final String _tmpSubjectCompareJson;
            if (_cursor.isNull(_cursorIndexOfSubjectCompareJson)) {
              _tmpSubjectCompareJson = null;
            } else {
              _tmpSubjectCompareJson = _cursor.getString(_cursorIndexOfSubjectCompareJson);
            }
            final String _tmpTrendJson;
            if (_cursor.isNull(_cursorIndexOfTrendJson)) {
              _tmpTrendJson = null;
            } else {
              _tmpTrendJson = _cursor.getString(_cursorIndexOfTrendJson);
            }
            final String _tmpTrendDatesJson;
            if (_cursor.isNull(_cursorIndexOfTrendDatesJson)) {
              _tmpTrendDatesJson = null;
            } else {
              _tmpTrendDatesJson = _cursor.getString(_cursorIndexOfTrendDatesJson);
            }
            final String _tmpAiBriefing;
            if (_cursor.isNull(_cursorIndexOfAiBriefing)) {
              _tmpAiBriefing = null;
            } else {
              _tmpAiBriefing = _cursor.getString(_cursorIndexOfAiBriefing);
            }
            final String _tmpPeriodStart;
            if (_cursor.isNull(_cursorIndexOfPeriodStart)) {
              _tmpPeriodStart = null;
            } else {
              _tmpPeriodStart = _cursor.getString(_cursorIndexOfPeriodStart);
            }
            final String _tmpPeriodEnd;
            if (_cursor.isNull(_cursorIndexOfPeriodEnd)) {
              _tmpPeriodEnd = null;
            } else {
              _tmpPeriodEnd = _cursor.getString(_cursorIndexOfPeriodEnd);
            }
            final int _tmpSampleScores;
            _tmpSampleScores = _cursor.getInt(_cursorIndexOfSampleScores);
            final int _tmpSampleHomework;
            _tmpSampleHomework = _cursor.getInt(_cursorIndexOfSampleHomework);
            final int _tmpSampleAttendance;
            _tmpSampleAttendance = _cursor.getInt(_cursorIndexOfSampleAttendance);
            final String _tmpUnavailableCapabilitiesJson;
            if (_cursor.isNull(_cursorIndexOfUnavailableCapabilitiesJson)) {
              _tmpUnavailableCapabilitiesJson = null;
            } else {
              _tmpUnavailableCapabilitiesJson = _cursor.getString(_cursorIndexOfUnavailableCapabilitiesJson);
            }
            // The seventeen values are passed in the entity constructor's order, the same order as
            // the insert column list. A reordering here would silently swap same-typed fields.
            _result = new PeriodReportEntity(_tmpStudentId,_tmpPeriodType,_tmpAverageScore,_tmpAverageDelta,_tmpAttendanceRate,_tmpHomeworkRate,_tmpCapabilityRadarJson,_tmpSubjectCompareJson,_tmpTrendJson,_tmpTrendDatesJson,_tmpAiBriefing,_tmpPeriodStart,_tmpPeriodEnd,_tmpSampleScores,_tmpSampleHomework,_tmpSampleAttendance,_tmpUnavailableCapabilitiesJson);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing here runs on both the row and no-row paths, and when a read throws.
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

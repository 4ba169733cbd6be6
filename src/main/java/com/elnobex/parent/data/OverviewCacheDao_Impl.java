/*
 * Stores one cached overview per row in the overview_cache table and reads it back through Room,
 * with both operations exposed as Kotlin suspend functions. upsert binds a student id, a JSON
 * string and a millisecond timestamp into an insert-or-replace statement and runs it inside a
 * write transaction. get runs a parameterized select and maps the first row, if there is one, to
 * an entity. Both hand their work to CoroutinesRoom.execute, which runs the callable away from the
 * caller and resumes the given continuation with its result.
 */
package com.elnobex.parent.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OverviewCacheDao_Impl implements OverviewCacheDao {
  // Database shared by both operations; it supplies the transaction calls and the executor the
  // callables run on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OverviewCacheEntity> __insertionAdapterOfOverviewCacheEntity;

  public OverviewCacheDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO instance and reused by every upsert; it compiles the insert and binds one
    // entity into it per call.
    this.__insertionAdapterOfOverviewCacheEntity = new EntityInsertionAdapter<OverviewCacheEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means an insert that collides on a unique or primary-key constraint deletes
        // the old row and writes this one, so a second save for the same key overwrites the first
        // instead of throwing.
        return "INSERT OR REPLACE INTO `overview_cache` (`studentId`,`json`,`savedAtEpochMs`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final OverviewCacheEntity entity) {
        // Placeholders are 1-based and follow the column list above; a null id or JSON is written
        // as SQL NULL instead of reaching bindString.
        if (entity.getStudentId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getStudentId());
        }
        if (entity.getJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getJson());
        }
        statement.bindLong(3, entity.getSavedAtEpochMs());
      }
    };
  }

  @Override
  public Object upsert(final OverviewCacheEntity item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfOverviewCacheEntity.insert(item);
          // Without this mark, endTransaction in the finally block rolls the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object get(final String studentId, final Continuation<? super OverviewCacheEntity> $completion) {
    final String _sql = "SELECT * FROM overview_cache WHERE studentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and studentId = NULL is never true in SQL, so the lookup then finds no
    // row and yields null.
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OverviewCacheEntity>() {
      @Override
      @Nullable
      public OverviewCacheEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfSavedAtEpochMs = CursorUtil.getColumnIndexOrThrow(_cursor, "savedAtEpochMs");
          final OverviewCacheEntity _result;
          // Only the first row is read; an empty result gives null, which is how a missing cache
          // entry shows up to the caller.
          if (_cursor.moveToFirst()) {
            final String _tmpStudentId;
            if (_cursor.isNull(_cursorIndexOfStudentId)) {
              _tmpStudentId = null;
            } else {
              _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
            }
            final String _tmpJson;
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _tmpJson = null;
            } else {
              _tmpJson = _cursor.getString(_cursorIndexOfJson);
            }
            final long _tmpSavedAtEpochMs;
            _tmpSavedAtEpochMs = _cursor.getLong(_cursorIndexOfSavedAtEpochMs);
            _result = new OverviewCacheEntity(_tmpStudentId,_tmpJson,_tmpSavedAtEpochMs);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even when mapping throws; the query
          // object must not be used after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to a string or a long.
    return Collections.emptyList();
  }
}

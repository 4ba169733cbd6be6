/*
 * Stores the list of children in the child table and exposes writes, a one-shot read and a live
 * read through Room. insertAll writes a whole list in one transaction with insert-or-replace
 * semantics, and clearAll deletes every row through a reusable compiled statement. observeAll and
 * getAll run the same name-ordered select and map each row to a ChildEntity: the first returns a
 * Flow that re-queries whenever the child table changes, the second a single suspend result.
 * clearAll and insertAll each commit on their own, so a reader can see the empty table between
 * them when both are called in turn.
 */
package com.elnobex.parent.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elnobex.parent.data.entity.ChildEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChildDao_Impl implements ChildDao {
  private final RoomDatabase __db;

  // Shared by every insertAll call; it binds one entity per row into the same compiled insert.
  private final EntityInsertionAdapter<ChildEntity> __insertionAdapterOfChildEntity;

  // Compiled DELETE kept for reuse; each use pairs acquire with release so the statement returns
  // to the shared slot.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public ChildDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChildEntity = new EntityInsertionAdapter<ChildEntity>(__db) {
      @Override
      protected String createQuery() {
        // An incoming child whose key is already stored replaces that row instead of raising a
        // constraint error.
        return "INSERT OR REPLACE INTO `child` (`id`,`name`,`school`,`grade`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final ChildEntity entity) {
        // Null fields are written as SQL NULL; indexes 1 to 4 follow the column order in the
        // insert above.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getSchool() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSchool());
        }
        if (entity.getGrade() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getGrade());
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM child";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<ChildEntity> items, final Continuation<? super Unit> $completion) {
    // Passing true asks Room to run the callable on its transaction executor, so this write does
    // not overlap other writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // One transaction covers the whole list: if any item throws, none of the list is kept,
          // and an empty list commits with no change.
          __insertionAdapterOfChildEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally, so
        // it goes back to the shared slot even if the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows that this returns is discarded; an already empty table is
            // not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<ChildEntity>> observeAll() {
    // NOCASE compares ASCII letters without regard to case, so "amy" sorts before "Bob"; rows with
    // a NULL name come first because SQLite orders NULL below any text.
    final String _sql = "SELECT * FROM child ORDER BY name COLLATE NOCASE ASC";
    // No bind arguments are needed; the pooled query lives as long as the flow's callable, not
    // just one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells Room which changes should re-run call(), so every committed write to
    // child makes the flow emit a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"child"}, new Callable<List<ChildEntity>>() {
      @Override
      @NonNull
      public List<ChildEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "school");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          // Presized from the row count so the list does not need to grow while rows are added.
          final List<ChildEntity> _result = new ArrayList<ChildEntity>(_cursor.getCount());
          // moveToNext starts from before the first row and visits every row once; an empty table
          // yields an empty list, never null.
          while (_cursor.moveToNext()) {
            final ChildEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSchool;
            if (_cursor.isNull(_cursorIndexOfSchool)) {
              _tmpSchool = null;
            } else {
              _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
            }
            final String _tmpGrade;
            if (_cursor.isNull(_cursorIndexOfGrade)) {
              _tmpGrade = null;
            } else {
              _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
            }
            _item = new ChildEntity(_tmpId,_tmpName,_tmpSchool,_tmpGrade);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because call() runs again after each change and still
          // needs the query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room's pool only when this callable is garbage collected,
        // after the flow can no longer re-run it.
        _statement.release();
      }
    });
  }

  @Override
  public Object getAll(final Continuation<? super List<ChildEntity>> $completion) {
    // Same select and ordering as observeAll, run once instead of being observed.
    final String _sql = "SELECT * FROM child ORDER BY name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChildEntity>>() {
      @Override
      @NonNull
      public List<ChildEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "school");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final List<ChildEntity> _result = new ArrayList<ChildEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChildEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSchool;
            if (_cursor.isNull(_cursorIndexOfSchool)) {
              _tmpSchool = null;
            } else {
              _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
            }
            final String _tmpGrade;
            if (_cursor.isNull(_cursorIndexOfGrade)) {
              _tmpGrade = null;
            } else {
              _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
            }
            _item = new ChildEntity(_tmpId,_tmpName,_tmpSchool,_tmpGrade);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike in the flow version, the query is released at once, since this callable runs a
          // single time.
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column is a plain string, so no type converters are required.
    return Collections.emptyList();
  }
}

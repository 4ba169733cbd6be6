/*
 * Stores and reads per-key sync status rows in the sync_meta table: a last-success time, a last
 * error message and that error's time. upsert writes a whole SyncMetaEntity through a prepared
 * INSERT OR REPLACE inside a transaction. get reads one row once as a suspending call, while
 * observe returns a Flow that re-reads the same row whenever sync_meta changes. Both readers map
 * the four columns the same way, turning SQL NULL into Java null, and all work goes through the
 * one RoomDatabase passed to the constructor.
 */
package com.elnobex.parent.data.dao;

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

import com.elnobex.parent.data.entity.SyncMetaEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncMetaDao_Impl implements SyncMetaDao {
  private final RoomDatabase __db;

  // Holds one reusable insert statement bound from an entity, so repeated upserts do not rebuild
  // the SQL.
  private final EntityInsertionAdapter<SyncMetaEntity> __insertionAdapterOfSyncMetaEntity;

  public SyncMetaDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncMetaEntity = new EntityInsertionAdapter<SyncMetaEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE makes this an upsert: a row that clashes on a unique or primary key is
        // deleted and the new values are written in its place, so writing key "x" twice leaves one
        // row with the second set of values.
        return "INSERT OR REPLACE INTO `sync_meta` (`key`,`lastSuccessAtEpochMs`,`lastErrorMessage`,`lastErrorAtEpochMs`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final SyncMetaEntity entity) {
        // Each of the four fields is nullable, so each is bound as NULL or as its value; the
        // positions 1 to 4 must follow the column order in the SQL above.
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getKey());
        }
        if (entity.getLastSuccessAtEpochMs() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getLastSuccessAtEpochMs());
        }
        if (entity.getLastErrorMessage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLastErrorMessage());
        }
        if (entity.getLastErrorAtEpochMs() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getLastErrorAtEpochMs());
        }
      }
    };
  }

  @Override
  public Object upsert(final SyncMetaEntity item, final Continuation<? super Unit> $completion) {
    // The true flag asks Room to run the block in its transaction context; the suspending call
    // resumes with Unit once the write is done.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The transaction is only committed if setTransactionSuccessful is reached, so an
        // exception from the insert rolls the write back in the finally block.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSyncMetaEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object get(final String key, final Continuation<? super SyncMetaEntity> $completion) {
    // A null key binds SQL NULL, and key = NULL is never true in SQL, so such a call always finds
    // no row and returns null.
    final String _sql = "SELECT * FROM sync_meta WHERE key = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // Lets the query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SyncMetaEntity>() {
      @Override
      @Nullable
      public SyncMetaEntity call() throws Exception {
        // Runs the query directly on the database; the false flag means the cursor is not copied
        // into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the table lacks that column, which surfaces a schema that no
          // longer matches these names.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfLastSuccessAtEpochMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessAtEpochMs");
          final int _cursorIndexOfLastErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastErrorMessage");
          final int _cursorIndexOfLastErrorAtEpochMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastErrorAtEpochMs");
          final SyncMetaEntity _result;
          // With LIMIT 1 there is at most one row; an empty result skips to the else branch and
          // the method yields null rather than throwing.
          if (_cursor.moveToFirst()) {
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final Long _tmpLastSuccessAtEpochMs;
            if (_cursor.isNull(_cursorIndexOfLastSuccessAtEpochMs)) {
              _tmpLastSuccessAtEpochMs = null;
            } else {
              _tmpLastSuccessAtEpochMs = _cursor.getLong(_cursorIndexOfLastSuccessAtEpochMs);
            }
            final String _tmpLastErrorMessage;
            if (_cursor.isNull(_cursorIndexOfLastErrorMessage)) {
              _tmpLastErrorMessage = null;
            } else {
              _tmpLastErrorMessage = _cursor.getString(_cursorIndexOfLastErrorMessage);
            }
            final Long _tmpLastErrorAtEpochMs;
            if (_cursor.isNull(_cursorIndexOfLastErrorAtEpochMs)) {
              _tmpLastErrorAtEpochMs = null;
            } else {
              _tmpLastErrorAtEpochMs = _cursor.getLong(_cursorIndexOfLastErrorAtEpochMs);
            }
            _result = new SyncMetaEntity(_tmpKey,_tmpLastSuccessAtEpochMs,_tmpLastErrorMessage,_tmpLastErrorAtEpochMs);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement serves one query only, so it goes back to Room's pool here, right after
          // the cursor is closed.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<SyncMetaEntity> observe(final String key) {
    final String _sql = "SELECT * FROM sync_meta WHERE key = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // Room re-runs this callable and emits its result each time any write touches sync_meta, even
    // a write to a different key, so collectors can see the same value more than once.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"sync_meta"}, new Callable<SyncMetaEntity>() {
      @Override
      @Nullable
      public SyncMetaEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfLastSuccessAtEpochMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessAtEpochMs");
          final int _cursorIndexOfLastErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastErrorMessage");
          final int _cursorIndexOfLastErrorAtEpochMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastErrorAtEpochMs");
          final SyncMetaEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final Long _tmpLastSuccessAtEpochMs;
            if (_cursor.isNull(_cursorIndexOfLastSuccessAtEpochMs)) {
              _tmpLastSuccessAtEpochMs = null;
            } else {
              _tmpLastSuccessAtEpochMs = _cursor.getLong(_cursorIndexOfLastSuccessAtEpochMs);
            }
            final String _tmpLastErrorMessage;
            if (_cursor.isNull(_cursorIndexOfLastErrorMessage)) {
              _tmpLastErrorMessage = null;
            } else {
              _tmpLastErrorMessage = _cursor.getString(_cursorIndexOfLastErrorMessage);
            }
            final Long _tmpLastErrorAtEpochMs;
            if (_cursor.isNull(_cursorIndexOfLastErrorAtEpochMs)) {
              _tmpLastErrorAtEpochMs = null;
            } else {
              _tmpLastErrorAtEpochMs = _cursor.getLong(_cursorIndexOfLastErrorAtEpochMs);
            }
            _result = new SyncMetaEntity(_tmpKey,_tmpLastSuccessAtEpochMs,_tmpLastErrorMessage,_tmpLastErrorAtEpochMs);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays alive because every later
          // emission binds and runs it again.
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

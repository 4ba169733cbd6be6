/*
 * Stores students' score records in the score_record table and lets callers write a batch, delete
 * one student's records, and observe that student's records newest first. insertAll binds each
 * entity into a 13-column insert-or-replace inside a single transaction. clearForStudent runs a
 * compiled DELETE keyed by student id. observeAll returns a Flow that re-runs a select for that
 * student after each change to the table. Most columns are nullable strings, while score and
 * maxScore are non-null ints and classAvg is a nullable integer, and the read side mirrors those
 * types.
 */
package com.elnobex.parent.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elnobex.parent.data.entity.ScoreRecordEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScoreRecordDao_Impl implements ScoreRecordDao {
  // Database shared by the insert adapter, the compiled delete and the observing flow.
  private final RoomDatabase __db;

  // Reused across insertAll calls; it binds one entity per row into the same compiled insert.
  private final EntityInsertionAdapter<ScoreRecordEntity> __insertionAdapterOfScoreRecordEntity;

  // Compiled delete taking the student id; each use acquires it, binds the id, runs it and
  // releases it.
  private final SharedSQLiteStatement __preparedStmtOfClearForStudent;

  public ScoreRecordDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScoreRecordEntity = new EntityInsertionAdapter<ScoreRecordEntity>(__db) {
      @Override
      protected String createQuery() {
        // Thirteen placeholders in this column order; bind numbers its slots 1 to 13 to match, so
        // the two must change together.
        return "INSERT OR REPLACE INTO `score_record` (`id`,`studentId`,`subject`,`examType`,`examName`,`date`,`score`,`maxScore`,`classAvg`,`wrongUnit`,`reason`,`comment`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final ScoreRecordEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getStudentId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStudentId());
        }
        if (entity.getSubject() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSubject());
        }
        if (entity.getExamType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getExamType());
        }
        if (entity.getExamName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getExamName());
        }
        if (entity.getDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDate());
        }
        // score and maxScore are primitive ints, widened to long for binding; they cannot be null,
        // so they have no null branch.
        statement.bindLong(7, entity.getScore());
        statement.bindLong(8, entity.getMaxScore());
        // classAvg is a boxed Integer: null is stored as SQL NULL, otherwise it is unboxed and
        // bound as a long.
        if (entity.getClassAvg() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getClassAvg());
        }
        if (entity.getWrongUnit() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getWrongUnit());
        }
        if (entity.getReason() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getReason());
        }
        if (entity.getComment() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getComment());
        }
        if (entity.getCreatedAt() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCreatedAt());
        }
      }
    };
    this.__preparedStmtOfClearForStudent = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM score_record WHERE studentId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<ScoreRecordEntity> items, final Continuation<? super Unit> $completion) {
    // Runs as a write transaction on Room's executor; the caller suspends until the commit
    // finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All items go in one transaction, so a failure on any item rolls back the whole batch;
          // with OR REPLACE, a row that collides on a key is overwritten instead of raising an
          // error.
          __insertionAdapterOfScoreRecordEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object clearForStudent(final String studentId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // A null id binds NULL; studentId = NULL matches no rows, so nothing is deleted in that
        // case.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearForStudent.acquire();
        int _argIndex = 1;
        if (studentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, studentId);
        }
        try {
          __db.beginTransaction();
          try {
            // Deletes every record of that student, while other students' rows stay untouched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released even if the delete throws, so the shared statement is free for the next call.
          __preparedStmtOfClearForStudent.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<ScoreRecordEntity>> observeAll(final String studentId) {
    // Dates are bound as strings, so DESC sorts them as text: newest-first holds only when the
    // stored strings sort by time, as zero-padded year-month-day strings do. Rows with a NULL date
    // come last under DESC.
    final String _sql = "SELECT * FROM score_record WHERE studentId = ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    // Any committed write to score_record re-runs call(), even a write for another student, and
    // the flow emits the freshly read list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"score_record"}, new Callable<List<ScoreRecordEntity>>() {
      @Override
      @NonNull
      public List<ScoreRecordEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfExamType = CursorUtil.getColumnIndexOrThrow(_cursor, "examType");
          final int _cursorIndexOfExamName = CursorUtil.getColumnIndexOrThrow(_cursor, "examName");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "maxScore");
          final int _cursorIndexOfClassAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "classAvg");
          final int _cursorIndexOfWrongUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "wrongUnit");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          // Presized from the row count; a student with no records gets an empty list, not null.
          final List<ScoreRecordEntity> _result = new ArrayList<ScoreRecordEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScoreRecordEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpStudentId;
            if (_cursor.isNull(_cursorIndexOfStudentId)) {
              _tmpStudentId = null;
            } else {
              _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
            }
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            final String _tmpExamType;
            if (_cursor.isNull(_cursorIndexOfExamType)) {
              _tmpExamType = null;
            } else {
              _tmpExamType = _cursor.getString(_cursorIndexOfExamType);
            }
            final String _tmpExamName;
            if (_cursor.isNull(_cursorIndexOfExamName)) {
              _tmpExamName = null;
            } else {
              _tmpExamName = _cursor.getString(_cursorIndexOfExamName);
            }
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfDate);
            }
            final int _tmpScore;
            // Read back with getInt, matching the int fields that were widened to long when bound.
            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            final int _tmpMaxScore;
            _tmpMaxScore = _cursor.getInt(_cursorIndexOfMaxScore);
            final Integer _tmpClassAvg;
            // The null check keeps an absent class average as null instead of turning it into 0.
            if (_cursor.isNull(_cursorIndexOfClassAvg)) {
              _tmpClassAvg = null;
            } else {
              _tmpClassAvg = _cursor.getInt(_cursorIndexOfClassAvg);
            }
            final String _tmpWrongUnit;
            if (_cursor.isNull(_cursorIndexOfWrongUnit)) {
              _tmpWrongUnit = null;
            } else {
              _tmpWrongUnit = _cursor.getString(_cursorIndexOfWrongUnit);
            }
            final String _tmpReason;
            if (_cursor.isNull(_cursorIndexOfReason)) {
              _tmpReason = null;
            } else {
              _tmpReason = _cursor.getString(_cursorIndexOfReason);
            }
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            // Arguments follow the column order of the insert statement.
            _item = new ScoreRecordEntity(_tmpId,_tmpStudentId,_tmpSubject,_tmpExamType,_tmpExamName,_tmpDate,_tmpScore,_tmpMaxScore,_tmpClassAvg,_tmpWrongUnit,_tmpReason,_tmpComment,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed; the query is kept for later re-runs of the flow.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned when this callable is garbage collected, once the flow can
        // no longer re-run it.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converters are needed, because the fields are strings and integers that SQLite stores
    // directly.
    return Collections.emptyList();
  }
}

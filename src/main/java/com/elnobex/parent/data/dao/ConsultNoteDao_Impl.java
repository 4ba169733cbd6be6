/*
 * Keeps consultation notes together with their attached report fields in the consult_note table,
 * one entity per row across 18 text columns. upsert writes an entity with insert-or-replace inside
 * a write transaction. clear deletes every row of one student through a reusable compiled DELETE.
 * observe returns a Flow that re-reads a single row for that student whenever the table changes.
 * Every column is a nullable string on both the write and the read side, so a missing value comes
 * back as null, and because the report fields share the row with the note, replacing a note also
 * rewrites its report fields.
 */
package com.elnobex.parent.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elnobex.parent.data.entity.ConsultNoteEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConsultNoteDao_Impl implements ConsultNoteDao {
  // Database used for transactions, statement compilation and the change notifications that drive
  // observe.
  private final RoomDatabase __db;

  // Compiles the 18-column insert once; each upsert binds one entity into it.
  private final EntityInsertionAdapter<ConsultNoteEntity> __insertionAdapterOfConsultNoteEntity;

  // Compiled delete with one placeholder for the student id; it is acquired and released around
  // every clear call.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ConsultNoteDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConsultNoteEntity = new EntityInsertionAdapter<ConsultNoteEntity>(__db) {
      @Override
      protected String createQuery() {
        // Placeholder order matches this column list, and bind below uses the same numbering, from
        // slot 1 for studentId to slot 18 for reportFeedback; the list, the count of question
        // marks and the bind calls must change together. OR REPLACE swaps in the whole row when a
        // key collides, so every field, report fields included, comes from the new entity.
        return "INSERT OR REPLACE INTO `consult_note` (`studentId`,`noteId`,`subject`,`understanding`,`weakness`,`homework`,`attitude`,`nextPlan`,`noteDate`,`noteCreatedAt`,`reportTitle`,`reportSummary`,`reportDetail`,`reportDirection`,`reportPlanJson`,`reportGeneratedAt`,`reportGenerationMethod`,`reportFeedback`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final ConsultNoteEntity entity) {
        // Each field is tested for null before binding so that a null value is written as SQL
        // NULL.
        if (entity.getStudentId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getStudentId());
        }
        if (entity.getNoteId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNoteId());
        }
        if (entity.getSubject() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSubject());
        }
        if (entity.getUnderstanding() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUnderstanding());
        }
        if (entity.getWeakness() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getWeakness());
        }
        if (entity.getHomework() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getHomework());
        }
        if (entity.getAttitude() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAttitude());
        }
        if (entity.getNextPlan() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getNextPlan());
        }
        if (entity.getNoteDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getNoteDate());
        }
        if (entity.getNoteCreatedAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getNoteCreatedAt());
        }
        // Slots 11 to 18 hold the report fields; they are bound the same way, and each may be null
        // on its own, whatever the note fields hold.
        if (entity.getReportTitle() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getReportTitle());
        }
        if (entity.getReportSummary() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getReportSummary());
        }
        if (entity.getReportDetail() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getReportDetail());
        }
        if (entity.getReportDirection() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getReportDirection());
        }
        if (entity.getReportPlanJson() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getReportPlanJson());
        }
        if (entity.getReportGeneratedAt() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getReportGeneratedAt());
        }
        if (entity.getReportGenerationMethod() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getReportGenerationMethod());
        }
        if (entity.getReportFeedback() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getReportFeedback());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM consult_note WHERE studentId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object upsert(final ConsultNoteEntity item, final Continuation<? super Unit> $completion) {
    // Runs as a write transaction on Room's transaction executor; the suspended caller resumes
    // with Unit once the commit is done.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A single entity, so the transaction holds just this one insert or replace.
          __insertionAdapterOfConsultNoteEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object clear(final String studentId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Binding happens on the acquired statement before the transaction opens; a null id binds
        // NULL, and because studentId = NULL is never true, the delete then removes nothing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        int _argIndex = 1;
        if (studentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, studentId);
        }
        try {
          __db.beginTransaction();
          try {
            // Removes every row for the student, not just one, so all of that student's notes and
            // reports are gone after the commit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released in the outer finally so the shared statement is returned even if the delete
          // or the commit fails.
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<ConsultNoteEntity> observe(final String studentId) {
    // LIMIT 1 without ORDER BY lets SQLite return any matching row; if a student has several
    // notes, which one is emitted is not fixed by this query.
    final String _sql = "SELECT * FROM consult_note WHERE studentId = ? LIMIT 1";
    // The query and its bound id are created once per call to observe and reused by every re-run
    // of the flow, so a different student needs a new call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    // Room re-runs call() after any committed write to consult_note, including writes for other
    // students, and the flow emits the freshly read row each time.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"consult_note"}, new Callable<ConsultNoteEntity>() {
      @Override
      @Nullable
      public ConsultNoteEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so the mapping does not depend on the table's
          // column order; a missing column throws.
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "noteId");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfUnderstanding = CursorUtil.getColumnIndexOrThrow(_cursor, "understanding");
          final int _cursorIndexOfWeakness = CursorUtil.getColumnIndexOrThrow(_cursor, "weakness");
          final int _cursorIndexOfHomework = CursorUtil.getColumnIndexOrThrow(_cursor, "homework");
          final int _cursorIndexOfAttitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attitude");
          final int _cursorIndexOfNextPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "nextPlan");
          final int _cursorIndexOfNoteDate = CursorUtil.getColumnIndexOrThrow(_cursor, "noteDate");
          final int _cursorIndexOfNoteCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "noteCreatedAt");
          final int _cursorIndexOfReportTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "reportTitle");
          final int _cursorIndexOfReportSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "reportSummary");
          final int _cursorIndexOfReportDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "reportDetail");
          final int _cursorIndexOfReportDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "reportDirection");
          final int _cursorIndexOfReportPlanJson = CursorUtil.getColumnIndexOrThrow(_cursor, "reportPlanJson");
          final int _cursorIndexOfReportGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "reportGeneratedAt");
          final int _cursorIndexOfReportGenerationMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "reportGenerationMethod");
          final int _cursorIndexOfReportFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFeedback");
          final ConsultNoteEntity _result;
          // Only the first row is mapped; when no row matches, the flow emits null.
          if (_cursor.moveToFirst()) {
            final String _tmpStudentId;
            if (_cursor.isNull(_cursorIndexOfStudentId)) {
              _tmpStudentId = null;
            } else {
              _tmpStudentId = _cursor.getString(_cursorIndexOfStudentId);
            }
            final String _tmpNoteId;
            if (_cursor.isNull(_cursorIndexOfNoteId)) {
              _tmpNoteId = null;
            } else {
              _tmpNoteId = _cursor.getString(_cursorIndexOfNoteId);
            }
            final String _tmpSubject;
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null;
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            }
            final String _tmpUnderstanding;
            if (_cursor.isNull(_cursorIndexOfUnderstanding)) {
              _tmpUnderstanding = null;
            } else {
              _tmpUnderstanding = _cursor.getString(_cursorIndexOfUnderstanding);
            }
            final String _tmpWeakness;
            if (_cursor.isNull(_cursorIndexOfWeakness)) {
              _tmpWeakness = null;
            } else {
              _tmpWeakness = _cursor.getString(_cursorIndexOfWeakness);
            }
            final String _tmpHomework;
            if (_cursor.isNull(_cursorIndexOfHomework)) {
              _tmpHomework = null;
            } else {
              _tmpHomework = _cursor.getString(_cursorIndexOfHomework);
            }
            final String _tmpAttitude;
            if (_cursor.isNull(_cursorIndexOfAttitude)) {
              _tmpAttitude = null;
            } else {
              _tmpAttitude = _cursor.getString(_cursorIndexOfAttitude);
            }
            final String _tmpNextPlan;
            if (_cursor.isNull(_cursorIndexOfNextPlan)) {
              _tmpNextPlan = null;
            } else {
              _tmpNextPlan = _cursor.getString(_cursorIndexOfNextPlan);
            }
            final String _tmpNoteDate;
            if (_cursor.isNull(_cursorIndexOfNoteDate)) {
              _tmpNoteDate = null;
            } else {
              _tmpNoteDate = _cursor.getString(_cursorIndexOfNoteDate);
            }
            final String _tmpNoteCreatedAt;
            if (_cursor.isNull(_cursorIndexOfNoteCreatedAt)) {
              _tmpNoteCreatedAt = null;
            } else {
              _tmpNoteCreatedAt = _cursor.getString(_cursorIndexOfNoteCreatedAt);
            }
            final String _tmpReportTitle;
            if (_cursor.isNull(_cursorIndexOfReportTitle)) {
              _tmpReportTitle = null;
            } else {
              _tmpReportTitle = _cursor.getString(_cursorIndexOfReportTitle);
            }
            final String _tmpReportSummary;
            if (_cursor.isNull(_cursorIndexOfReportSummary)) {
              _tmpReportSummary = null;
            } else {
              _tmpReportSummary = _cursor.getString(_cursorIndexOfReportSummary);
            }
            final String _tmpReportDetail;
            if (_cursor.isNull(_cursorIndexOfReportDetail)) {
              _tmpReportDetail = null;
            } else {
              _tmpReportDetail = _cursor.getString(_cursorIndexOfReportDetail);
            }
            final String _tmpReportDirection;
            if (_cursor.isNull(_cursorIndexOfReportDirection)) {
              _tmpReportDirection = null;
            } else {
              _tmpReportDirection = _cursor.getString(_cursorIndexOfReportDirection);
            }
            final String _tmpReportPlanJson;
            if (_cursor.isNull(_cursorIndexOfReportPlanJson)) {
              _tmpReportPlanJson = null;
            } else {
              _tmpReportPlanJson = _cursor.getString(_cursorIndexOfReportPlanJson);
            }
            final String _tmpReportGeneratedAt;
            if (_cursor.isNull(_cursorIndexOfReportGeneratedAt)) {
              _tmpReportGeneratedAt = null;
            } else {
              _tmpReportGeneratedAt = _cursor.getString(_cursorIndexOfReportGeneratedAt);
            }
            final String _tmpReportGenerationMethod;
            if (_cursor.isNull(_cursorIndexOfReportGenerationMethod)) {
              _tmpReportGenerationMethod = null;
            } else {
              _tmpReportGenerationMethod = _cursor.getString(_cursorIndexOfReportGenerationMethod);
            }
            final String _tmpReportFeedback;
            if (_cursor.isNull(_cursorIndexOfReportFeedback)) {
              _tmpReportFeedback = null;
            } else {
              _tmpReportFeedback = _cursor.getString(_cursorIndexOfReportFeedback);
            }
            // Constructor arguments follow the same 18-field order as the insert statement.
            _result = new ConsultNoteEntity(_tmpStudentId,_tmpNoteId,_tmpSubject,_tmpUnderstanding,_tmpWeakness,_tmpHomework,_tmpAttitude,_tmpNextPlan,_tmpNoteDate,_tmpNoteCreatedAt,_tmpReportTitle,_tmpReportSummary,_tmpReportDetail,_tmpReportDirection,_tmpReportPlanJson,_tmpReportGeneratedAt,_tmpReportGenerationMethod,_tmpReportFeedback);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the query stays alive for the next re-run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once this callable is garbage collected, which is after the
        // flow can no longer re-run it.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // All 18 columns are plain strings, so no type converters apply.
    return Collections.emptyList();
  }
}

/*
 * Stores and reads per-student, per-subject records in a Room SQLite database: a detail row, wrong
 * answers, teacher comments, homework items, test scores, lessons and subject summaries. Writes go
 * through per-table insertion adapters that bind entity getters to INSERT OR REPLACE parameters.
 * Deletes go through shared prepared statements filtered by studentId and subject, or by studentId
 * alone for summaries. Every write is a suspend call that opens and commits its own transaction.
 * Reads return Flows that bind their arguments immediately, re-run their SELECT whenever their one
 * table changes, and rebuild entities from cursor columns looked up by name.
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

import com.elnobex.parent.data.entity.CommentEntity;
import com.elnobex.parent.data.entity.HomeworkItemEntity;
import com.elnobex.parent.data.entity.LessonEntity;
import com.elnobex.parent.data.entity.SubjectDetailEntity;
import com.elnobex.parent.data.entity.SubjectSummaryEntity;
import com.elnobex.parent.data.entity.TestScoreItemEntity;
import com.elnobex.parent.data.entity.WrongAnswerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every adapter and delete statement is built once in the constructor and reused for the life of
 * the instance. Every method reaches SQLite only through __db, so threading and transactions
 * follow the rules of that one RoomDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SubjectDao_Impl implements SubjectDao {
  // Database that every adapter, shared statement and Flow query in this class runs against; the
  // insertion adapters and shared statements are tied to it at construction.
  private final RoomDatabase __db;

  // Adapter whose insert binds one SubjectDetailEntity per row into an INSERT OR REPLACE on
  // subject_detail, so a row that conflicts on a uniqueness constraint of that table is deleted
  // and replaced rather than raising an error.
  private final EntityInsertionAdapter<SubjectDetailEntity> __insertionAdapterOfSubjectDetailEntity;

  // Insert-or-replace adapter for wrong_answer rows; its list insert reuses one compiled statement
  // for every item.
  private final EntityInsertionAdapter<WrongAnswerEntity> __insertionAdapterOfWrongAnswerEntity;

  // Insert-or-replace adapter for teacher_comment rows, used by insertComments.
  private final EntityInsertionAdapter<CommentEntity> __insertionAdapterOfCommentEntity;

  // Insert-or-replace adapter for homework_item rows, used by insertHomework.
  private final EntityInsertionAdapter<HomeworkItemEntity> __insertionAdapterOfHomeworkItemEntity;

  // Insert-or-replace adapter for test_score_item rows; it is the only adapter that binds a
  // nullable numeric column.
  private final EntityInsertionAdapter<TestScoreItemEntity> __insertionAdapterOfTestScoreItemEntity;

  // Insert-or-replace adapter for lesson rows, which carry no id column of their own.
  private final EntityInsertionAdapter<LessonEntity> __insertionAdapterOfLessonEntity;

  // Insert-or-replace adapter for subject_summary rows, shared by insertSummaries for whole lists.
  private final EntityInsertionAdapter<SubjectSummaryEntity> __insertionAdapterOfSubjectSummaryEntity;

  // Reusable DELETE for wrong_answer filtered by student and subject. Callers must pair each
  // acquire with a release so the cached statement becomes available again.
  private final SharedSQLiteStatement __preparedStmtOfClearWrongAnswers;

  // Reusable DELETE for teacher_comment rows of one student and subject.
  private final SharedSQLiteStatement __preparedStmtOfClearComments;

  // Reusable DELETE for homework_item rows of one student and subject.
  private final SharedSQLiteStatement __preparedStmtOfClearHomework;

  // Reusable DELETE for test_score_item rows of one student and subject.
  private final SharedSQLiteStatement __preparedStmtOfClearTestScoreItems;

  // Reusable DELETE for lesson rows of one student and subject.
  private final SharedSQLiteStatement __preparedStmtOfClearLessons;

  // Reusable DELETE for subject_summary; unlike the other five it filters on studentId only, so it
  // removes that student's summaries for every subject.
  private final SharedSQLiteStatement __preparedStmtOfClearSummaries;

  // Only wires objects to the database; no SQL runs here. Each adapter and shared statement asks
  // for its SQL through createQuery when it first compiles a statement.
  public SubjectDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Maps SubjectDetailEntity to the eleven subject_detail parameters. Parameter n in bind
    // corresponds to the n-th column in the column list below.
    this.__insertionAdapterOfSubjectDetailEntity = new EntityInsertionAdapter<SubjectDetailEntity>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes the bind indexes: studentId is 1, subject is 2, and so on to
        // sampleAttendance at 11. Reordering columns without renumbering bind would store values
        // in the wrong columns.
        return "INSERT OR REPLACE INTO `subject_detail` (`studentId`,`subject`,`attendanceRate`,`homeworkDone`,`homeworkTotal`,`nextPlan`,`preview`,`testScoresJson`,`sampleScores`,`sampleHomework`,`sampleAttendance`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final SubjectDetailEntity entity) {
        // Each String getter is checked so a null becomes SQL NULL through bindNull, because
        // bindString does not accept null. The same pattern repeats for every nullable text column
        // below.
        if (entity.getStudentId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getStudentId());
        }
        if (entity.getSubject() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSubject());
        }
        // These three getters return primitive ints, so no null check is needed; each value is
        // widened to long for bindLong, e.g. 95 is bound as 95L.
        statement.bindLong(3, entity.getAttendanceRate());
        statement.bindLong(4, entity.getHomeworkDone());
        statement.bindLong(5, entity.getHomeworkTotal());
        if (entity.getNextPlan() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getNextPlan());
        }
        if (entity.getPreview() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPreview());
        }
        // The JSON text is stored exactly as given; nothing in this class parses or validates it.
        if (entity.getTestScoresJson() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTestScoresJson());
        }
        // The three sample values are primitive ints bound as longs, in the same order as the
        // column list.
        statement.bindLong(9, entity.getSampleScores());
        statement.bindLong(10, entity.getSampleHomework());
        statement.bindLong(11, entity.getSampleAttendance());
      }
    };
    // Binds WrongAnswerEntity into the six wrong_answer parameters, from id at 1 to dateLabel at
    // 6.
    this.__insertionAdapterOfWrongAnswerEntity = new EntityInsertionAdapter<WrongAnswerEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `wrong_answer` (`id`,`studentId`,`subject`,`unit`,`note`,`dateLabel`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final WrongAnswerEntity entity) {
        // A null id is written as SQL NULL rather than failing here; whether the table accepts
        // that depends on its schema.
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
        if (entity.getUnit() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUnit());
        }
        if (entity.getNote() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getNote());
        }
        if (entity.getDateLabel() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDateLabel());
        }
      }
    };
    // Binds CommentEntity into the six teacher_comment parameters; the layout mirrors wrong_answer
    // except that author and content take slots 4 and 5.
    this.__insertionAdapterOfCommentEntity = new EntityInsertionAdapter<CommentEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `teacher_comment` (`id`,`studentId`,`subject`,`author`,`content`,`dateLabel`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final CommentEntity entity) {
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
        if (entity.getAuthor() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAuthor());
        }
        if (entity.getContent() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getContent());
        }
        if (entity.getDateLabel() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDateLabel());
        }
      }
    };
    // Binds HomeworkItemEntity into seven homework_item parameters, all of them text, each bound
    // as NULL when its getter returns null.
    this.__insertionAdapterOfHomeworkItemEntity = new EntityInsertionAdapter<HomeworkItemEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `homework_item` (`id`,`studentId`,`subject`,`title`,`status`,`feedback`,`recordedAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final HomeworkItemEntity entity) {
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
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStatus());
        }
        if (entity.getFeedback() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFeedback());
        }
        // recordedAt is handled as a String, so it is stored as the caller's text with no date
        // conversion.
        if (entity.getRecordedAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRecordedAt());
        }
      }
    };
    // Binds TestScoreItemEntity into eight test_score_item parameters, mixing text, primitive ints
    // and one nullable Integer.
    this.__insertionAdapterOfTestScoreItemEntity = new EntityInsertionAdapter<TestScoreItemEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `test_score_item` (`id`,`studentId`,`subject`,`examName`,`date`,`score`,`maxScore`,`classAvg`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final TestScoreItemEntity entity) {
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
        if (entity.getExamName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getExamName());
        }
        if (entity.getDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDate());
        }
        // score and maxScore are primitives and always written as numbers; for example, a score of
        // 18 out of 20 binds 18L at 6 and 20L at 7.
        statement.bindLong(6, entity.getScore());
        statement.bindLong(7, entity.getMaxScore());
        // classAvg is a boxed Integer, so null is written as SQL NULL and any other value is
        // unboxed and widened, e.g. 72 becomes 72L. That NULL is read back as null in
        // observeTestScoreItems.
        if (entity.getClassAvg() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getClassAvg());
        }
      }
    };
    // Binds LessonEntity into four lesson parameters; with no id column, replacement on conflict
    // depends entirely on the table's own key or unique constraints.
    this.__insertionAdapterOfLessonEntity = new EntityInsertionAdapter<LessonEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `lesson` (`studentId`,`subject`,`orderIndex`,`title`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final LessonEntity entity) {
        if (entity.getStudentId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getStudentId());
        }
        if (entity.getSubject() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSubject());
        }
        // orderIndex is a primitive int and is always bound as a number; observeLessons sorts by
        // it.
        statement.bindLong(3, entity.getOrderIndex());
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
      }
    };
    // Binds SubjectSummaryEntity into eleven subject_summary parameters; slots 4 to 7 and 9 to 11
    // are primitive ints and never NULL.
    this.__insertionAdapterOfSubjectSummaryEntity = new EntityInsertionAdapter<SubjectSummaryEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `subject_summary` (`studentId`,`subject`,`teacher`,`score1`,`score2`,`homeworkRate`,`attendanceRate`,`note`,`sampleScores`,`sampleHomework`,`sampleAttendance`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final SubjectSummaryEntity entity) {
        if (entity.getStudentId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getStudentId());
        }
        if (entity.getSubject() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSubject());
        }
        if (entity.getTeacher() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTeacher());
        }
        // score1, score2, homeworkRate and attendanceRate are bound in that order at 4 to 7;
        // swapping two of these lines would silently swap the stored values.
        statement.bindLong(4, entity.getScore1());
        statement.bindLong(5, entity.getScore2());
        statement.bindLong(6, entity.getHomeworkRate());
        statement.bindLong(7, entity.getAttendanceRate());
        if (entity.getNote() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getNote());
        }
        statement.bindLong(9, entity.getSampleScores());
        statement.bindLong(10, entity.getSampleHomework());
        statement.bindLong(11, entity.getSampleAttendance());
      }
    };
    // createQuery is asked for the SQL when the first statement is compiled. The two placeholders
    // are bound by clearWrongAnswers on every call, because the statement is shared across calls.
    this.__preparedStmtOfClearWrongAnswers = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM wrong_answer WHERE studentId = ? AND subject = ?";
        return _query;
      }
    };
    // Same two-placeholder delete shape as above, for teacher_comment.
    this.__preparedStmtOfClearComments = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM teacher_comment WHERE studentId = ? AND subject = ?";
        return _query;
      }
    };
    // Same two-placeholder delete shape, for homework_item.
    this.__preparedStmtOfClearHomework = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM homework_item WHERE studentId = ? AND subject = ?";
        return _query;
      }
    };
    // Same two-placeholder delete shape, for test_score_item.
    this.__preparedStmtOfClearTestScoreItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM test_score_item WHERE studentId = ? AND subject = ?";
        return _query;
      }
    };
    // Same two-placeholder delete shape, for lesson.
    this.__preparedStmtOfClearLessons = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM lesson WHERE studentId = ? AND subject = ?";
        return _query;
      }
    };
    // One placeholder only, so clearSummaries binds just index 1.
    this.__preparedStmtOfClearSummaries = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM subject_summary WHERE studentId = ?";
        return _query;
      }
    };
  }

  // Suspends the caller while the Callable runs on Room's transaction dispatcher, or directly when
  // a Room transaction is already open. The Object return is how a Kotlin suspend function looks
  // from Java: it is Unit or the coroutine suspension marker.
  @Override
  public Object upsertDetail(final SubjectDetailEntity item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction makes the insert either commit whole or leave the table
        // untouched.
        __db.beginTransaction();
        try {
          // Single-entity insert: the adapter acquires its statement, binds item, executes and
          // releases it.
          __insertionAdapterOfSubjectDetailEntity.insert(item);
          // Marking success before endTransaction is what makes endTransaction commit. If insert
          // throws, this line is skipped and the finally block rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure, so the transaction is never left open on this
          // connection.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts a whole list in one transaction. An empty list inserts nothing, but a transaction is
  // still opened and committed.
  @Override
  public Object insertWrongAnswers(final List<WrongAnswerEntity> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter loops over items with one compiled statement. If any row fails, the
          // exception skips setTransactionSuccessful and every row written earlier in this call is
          // rolled back.
          __insertionAdapterOfWrongAnswerEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // List insert for teacher comments, with the same all-or-nothing transaction as
  // insertWrongAnswers.
  @Override
  public Object insertComments(final List<CommentEntity> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfCommentEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // List insert for homework items; rows conflicting with existing ones are replaced, and other
  // existing rows stay.
  @Override
  public Object insertHomework(final List<HomeworkItemEntity> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfHomeworkItemEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // List insert for test score items. A null classAvg in any item is stored as NULL, not as 0.
  @Override
  public Object insertTestScoreItems(final List<TestScoreItemEntity> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTestScoreItemEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // List insert for lessons, in one transaction per call.
  @Override
  public Object insertLessons(final List<LessonEntity> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLessonEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // List insert for subject summaries. It does not remove summaries left over for other subjects;
  // clearSummaries must be called first for that.
  @Override
  public Object insertSummaries(final List<SubjectSummaryEntity> items, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSubjectSummaryEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes every wrong_answer row matching both studentId and subject. Calling this and then
  // insertWrongAnswers gives two separate transactions, each committed on its own, unless the
  // caller wraps them in an outer Room transaction.
  @Override
  public Object clearWrongAnswers(final String studentId, final String subject, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is taken before the transaction starts so the bound values are in
        // place when the delete runs inside it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearWrongAnswers.acquire();
        int _argIndex = 1;
        // A null argument is bound as NULL, and in SQL studentId = NULL is never true, so a null
        // id deletes no rows instead of deleting everything.
        if (studentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, studentId);
        }
        // Index 2 matches the second placeholder, subject, in the DELETE text.
        _argIndex = 2;
        if (subject == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, subject);
        }
        // The outer try releases the shared statement even when the inner transaction rolls back
        // because executeUpdateDelete threw.
        try {
          __db.beginTransaction();
          try {
            // The deleted-row count is returned by SQLite but discarded; zero matching rows is not
            // an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returns the statement to the SharedSQLiteStatement so the next call can reuse it
          // instead of compiling a new one.
          __preparedStmtOfClearWrongAnswers.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes one student's teacher_comment rows for one subject, following the same acquire, bind,
  // transaction and release order as clearWrongAnswers.
  @Override
  public Object clearComments(final String studentId, final String subject, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearComments.acquire();
        int _argIndex = 1;
        // As in clearWrongAnswers, a null studentId or subject matches no rows.
        if (studentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, studentId);
        }
        _argIndex = 2;
        if (subject == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, subject);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearComments.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes one student's homework_item rows for one subject, in its own transaction.
  @Override
  public Object clearHomework(final String studentId, final String subject, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearHomework.acquire();
        int _argIndex = 1;
        if (studentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, studentId);
        }
        _argIndex = 2;
        if (subject == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, subject);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearHomework.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes one student's test_score_item rows for one subject, in its own transaction.
  @Override
  public Object clearTestScoreItems(final String studentId, final String subject, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTestScoreItems.acquire();
        int _argIndex = 1;
        if (studentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, studentId);
        }
        _argIndex = 2;
        if (subject == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, subject);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearTestScoreItems.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes one student's lesson rows for one subject, in its own transaction.
  @Override
  public Object clearLessons(final String studentId, final String subject, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearLessons.acquire();
        int _argIndex = 1;
        if (studentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, studentId);
        }
        _argIndex = 2;
        if (subject == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, subject);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearLessons.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes every subject_summary row for the student regardless of subject. For example, a
  // student with rows for three subjects loses all three, while the other tables still need their
  // per-subject clears.
  @Override
  public Object clearSummaries(final String studentId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSummaries.acquire();
        // Only one placeholder exists, so there is no second bind. A null studentId deletes
        // nothing.
        int _argIndex = 1;
        if (studentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, studentId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearSummaries.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns a Flow that emits the matching subject_detail row, or null when there is none. It
  // emits once when collected and again after every write to subject_detail, including writes that
  // do not touch this student.
  @Override
  public Flow<SubjectDetailEntity> observeDetail(final String studentId, final String subject) {
    // LIMIT 1 keeps at most one row; if several rows matched, which one comes first is not fixed
    // because there is no ORDER BY.
    final String _sql = "SELECT * FROM subject_detail WHERE studentId = ? AND subject = ? LIMIT 1";
    // Takes a query object from Room's pool, sized for two arguments; it is handed back only in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments are bound now, when observeDetail is called, not when the Flow is collected. Every
    // re-run of the query uses these same values, and a null value yields no row and so a null
    // emission.
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    _argIndex = 2;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    // false means the query is not wrapped in a transaction. The table array lists only
    // subject_detail, so changes to other tables never trigger a re-query of this Flow.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"subject_detail"}, new Callable<SubjectDetailEntity>() {
      @Override
      @Nullable
      public SubjectDetailEntity call() throws Exception {
        // Runs the bound query each time the Flow needs a fresh value. Passing no cancellation
        // signal means an in-flight query is not cancelled early.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name on each run. A missing column makes
          // getColumnIndexOrThrow throw, which fails the Flow rather than reading a wrong column.
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfAttendanceRate = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceRate");
          final int _cursorIndexOfHomeworkDone = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkDone");
          final int _cursorIndexOfHomeworkTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkTotal");
          final int _cursorIndexOfNextPlan = CursorUtil.getColumnIndexOrThrow(_cursor, "nextPlan");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfTestScoresJson = CursorUtil.getColumnIndexOrThrow(_cursor, "testScoresJson");
          final int _cursorIndexOfSampleScores = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleScores");
          final int _cursorIndexOfSampleHomework = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleHomework");
          final int _cursorIndexOfSampleAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleAttendance");
          final SubjectDetailEntity _result;
          // moveToFirst is false for an empty result, which turns into the null emitted from the
          // else branch.
          if (_cursor.moveToFirst()) {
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
            final int _tmpAttendanceRate;
            // Primitive columns are read with getInt and no null check, because the entity fields
            // are ints.
            _tmpAttendanceRate = _cursor.getInt(_cursorIndexOfAttendanceRate);
            final int _tmpHomeworkDone;
            _tmpHomeworkDone = _cursor.getInt(_cursorIndexOfHomeworkDone);
            final int _tmpHomeworkTotal;
            _tmpHomeworkTotal = _cursor.getInt(_cursorIndexOfHomeworkTotal);
            final String _tmpNextPlan;
            if (_cursor.isNull(_cursorIndexOfNextPlan)) {
              _tmpNextPlan = null;
            } else {
              _tmpNextPlan = _cursor.getString(_cursorIndexOfNextPlan);
            }
            final String _tmpPreview;
            if (_cursor.isNull(_cursorIndexOfPreview)) {
              _tmpPreview = null;
            } else {
              _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
            }
            final String _tmpTestScoresJson;
            if (_cursor.isNull(_cursorIndexOfTestScoresJson)) {
              _tmpTestScoresJson = null;
            } else {
              _tmpTestScoresJson = _cursor.getString(_cursorIndexOfTestScoresJson);
            }
            final int _tmpSampleScores;
            _tmpSampleScores = _cursor.getInt(_cursorIndexOfSampleScores);
            final int _tmpSampleHomework;
            _tmpSampleHomework = _cursor.getInt(_cursorIndexOfSampleHomework);
            final int _tmpSampleAttendance;
            _tmpSampleAttendance = _cursor.getInt(_cursorIndexOfSampleAttendance);
            // Argument order here must match the SubjectDetailEntity constructor, since every
            // argument after the two ids is an int or a String and a swap would still compile.
            _result = new SubjectDetailEntity(_tmpStudentId,_tmpSubject,_tmpAttendanceRate,_tmpHomeworkDone,_tmpHomeworkTotal,_tmpNextPlan,_tmpPreview,_tmpTestScoresJson,_tmpSampleScores,_tmpSampleHomework,_tmpSampleAttendance);
          } else {
            _result = null;
          }
          // null is a normal emission meaning no matching row, as the @Nullable on call indicates.
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or entity constructor
          // throws.
          _cursor.close();
        }
      }

      // The pooled query must outlive every re-run of the Flow, so it is released only when this
      // Callable is garbage-collected, not after the first query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits this student's wrong answers for one subject as a list, possibly empty, and re-emits
  // after any write to wrong_answer.
  @Override
  public Flow<List<WrongAnswerEntity>> observeWrongAnswers(final String studentId, final String subject) {
    // dateLabel is a String field, so rows are ordered by SQLite's comparison of the stored
    // values. For text that is character by character, so descending puts "9 May" before "10 May"
    // because '9' is greater than '1'.
    final String _sql = "SELECT * FROM wrong_answer WHERE studentId = ? AND subject = ? ORDER BY dateLabel DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    _argIndex = 2;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"wrong_answer"}, new Callable<List<WrongAnswerEntity>>() {
      @Override
      @NonNull
      public List<WrongAnswerEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfDateLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLabel");
          // The cursor's row count is used as the starting capacity, so the list need not grow
          // while rows are added.
          final List<WrongAnswerEntity> _result = new ArrayList<WrongAnswerEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so each row is visited once. An empty result
          // skips the loop and returns an empty list rather than null.
          while (_cursor.moveToNext()) {
            final WrongAnswerEntity _item;
            final String _tmpId;
            // Every wrong_answer column is text, so each is checked with isNull and kept as null
            // rather than read as a string.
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
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final String _tmpDateLabel;
            if (_cursor.isNull(_cursorIndexOfDateLabel)) {
              _tmpDateLabel = null;
            } else {
              _tmpDateLabel = _cursor.getString(_cursorIndexOfDateLabel);
            }
            // Constructor order is id, studentId, subject, unit, note, dateLabel, matching the
            // entity's own parameter list.
            _item = new WrongAnswerEntity(_tmpId,_tmpStudentId,_tmpSubject,_tmpUnit,_tmpNote,_tmpDateLabel);
            _result.add(_item);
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

  // Emits one student's teacher comments for one subject and re-emits after any change to
  // teacher_comment.
  @Override
  public Flow<List<CommentEntity>> observeComments(final String studentId, final String subject) {
    // Sorted by id, a String, descending. If ids are text that compare character by character,
    // "c9" sorts before "c10", because '9' is greater than '1'.
    final String _sql = "SELECT * FROM teacher_comment WHERE studentId = ? AND subject = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    _argIndex = 2;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"teacher_comment"}, new Callable<List<CommentEntity>>() {
      @Override
      @NonNull
      public List<CommentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDateLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "dateLabel");
          final List<CommentEntity> _result = new ArrayList<CommentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CommentEntity _item;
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
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpDateLabel;
            if (_cursor.isNull(_cursorIndexOfDateLabel)) {
              _tmpDateLabel = null;
            } else {
              _tmpDateLabel = _cursor.getString(_cursorIndexOfDateLabel);
            }
            // All six fields are strings and may be null here when the stored column is NULL.
            _item = new CommentEntity(_tmpId,_tmpStudentId,_tmpSubject,_tmpAuthor,_tmpContent,_tmpDateLabel);
            _result.add(_item);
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

  // Emits one student's homework for one subject and re-emits after any write to homework_item.
  @Override
  public Flow<List<HomeworkItemEntity>> observeHomework(final String studentId, final String subject) {
    final String _sql = "SELECT * FROM homework_item WHERE studentId = ? AND subject = ? ORDER BY status DESC, title ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    _argIndex = 2;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"homework_item"}, new Callable<List<HomeworkItemEntity>>() {
      @Override
      @NonNull
      public List<HomeworkItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback");
          final int _cursorIndexOfRecordedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "recordedAt");
          final List<HomeworkItemEntity> _result = new ArrayList<HomeworkItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HomeworkItemEntity _item;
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
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpFeedback;
            if (_cursor.isNull(_cursorIndexOfFeedback)) {
              _tmpFeedback = null;
            } else {
              _tmpFeedback = _cursor.getString(_cursorIndexOfFeedback);
            }
            final String _tmpRecordedAt;
            if (_cursor.isNull(_cursorIndexOfRecordedAt)) {
              _tmpRecordedAt = null;
            } else {
              _tmpRecordedAt = _cursor.getString(_cursorIndexOfRecordedAt);
            }
            // Constructor order is id, studentId, subject, title, status, feedback, recordedAt.
            _item = new HomeworkItemEntity(_tmpId,_tmpStudentId,_tmpSubject,_tmpTitle,_tmpStatus,_tmpFeedback,_tmpRecordedAt);
            _result.add(_item);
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

  // Emits one student's test scores for one subject and re-emits after any write to
  // test_score_item.
  @Override
  public Flow<List<TestScoreItemEntity>> observeTestScoreItems(final String studentId, final String subject) {
    // date is a String, so the newest-first order only holds when the stored text sorts like the
    // dates. For example, "2024-05-10" and "2024-05-09" in year-month-day form do.
    final String _sql = "SELECT * FROM test_score_item WHERE studentId = ? AND subject = ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    _argIndex = 2;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"test_score_item"}, new Callable<List<TestScoreItemEntity>>() {
      @Override
      @NonNull
      public List<TestScoreItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfExamName = CursorUtil.getColumnIndexOrThrow(_cursor, "examName");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfMaxScore = CursorUtil.getColumnIndexOrThrow(_cursor, "maxScore");
          final int _cursorIndexOfClassAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "classAvg");
          final List<TestScoreItemEntity> _result = new ArrayList<TestScoreItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TestScoreItemEntity _item;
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
            // score and maxScore are read as primitives, matching how they were bound.
            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            final int _tmpMaxScore;
            _tmpMaxScore = _cursor.getInt(_cursorIndexOfMaxScore);
            // classAvg keeps SQL NULL as a null Integer. Checking isNull first matters because
            // getInt alone gives no way to tell NULL apart from a real number.
            final Integer _tmpClassAvg;
            if (_cursor.isNull(_cursorIndexOfClassAvg)) {
              _tmpClassAvg = null;
            } else {
              _tmpClassAvg = _cursor.getInt(_cursorIndexOfClassAvg);
            }
            // Constructor order is id, studentId, subject, examName, date, score, maxScore,
            // classAvg.
            _item = new TestScoreItemEntity(_tmpId,_tmpStudentId,_tmpSubject,_tmpExamName,_tmpDate,_tmpScore,_tmpMaxScore,_tmpClassAvg);
            _result.add(_item);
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

  // Emits one student's lessons for one subject and re-emits after any write to lesson.
  @Override
  public Flow<List<LessonEntity>> observeLessons(final String studentId, final String subject) {
    // Highest orderIndex first: lessons stored with indexes 1, 2 and 3 are emitted as 3, 2, 1.
    final String _sql = "SELECT * FROM lesson WHERE studentId = ? AND subject = ? ORDER BY orderIndex DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    _argIndex = 2;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"lesson"}, new Callable<List<LessonEntity>>() {
      @Override
      @NonNull
      public List<LessonEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final List<LessonEntity> _result = new ArrayList<LessonEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LessonEntity _item;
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
            final int _tmpOrderIndex;
            // orderIndex is read as a primitive, matching the primitive bound by the lesson
            // adapter.
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            // Constructor order is studentId, subject, orderIndex, title.
            _item = new LessonEntity(_tmpStudentId,_tmpSubject,_tmpOrderIndex,_tmpTitle);
            _result.add(_item);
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

  // Emits the single summary for one student and subject, or null when absent, and re-emits after
  // any write to subject_summary.
  @Override
  public Flow<SubjectSummaryEntity> observeSummary(final String studentId, final String subject) {
    // Same single-row pattern as observeDetail: no ORDER BY, so if several rows matched, which one
    // is kept is not fixed.
    final String _sql = "SELECT * FROM subject_summary WHERE studentId = ? AND subject = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    _argIndex = 2;
    if (subject == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subject);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"subject_summary"}, new Callable<SubjectSummaryEntity>() {
      @Override
      @Nullable
      public SubjectSummaryEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfTeacher = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher");
          final int _cursorIndexOfScore1 = CursorUtil.getColumnIndexOrThrow(_cursor, "score1");
          final int _cursorIndexOfScore2 = CursorUtil.getColumnIndexOrThrow(_cursor, "score2");
          final int _cursorIndexOfHomeworkRate = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkRate");
          final int _cursorIndexOfAttendanceRate = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceRate");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfSampleScores = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleScores");
          final int _cursorIndexOfSampleHomework = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleHomework");
          final int _cursorIndexOfSampleAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleAttendance");
          final SubjectSummaryEntity _result;
          // An empty result falls to the else branch and the Flow emits null.
          if (_cursor.moveToFirst()) {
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
            final String _tmpTeacher;
            if (_cursor.isNull(_cursorIndexOfTeacher)) {
              _tmpTeacher = null;
            } else {
              _tmpTeacher = _cursor.getString(_cursorIndexOfTeacher);
            }
            final int _tmpScore1;
            // The four score and rate columns and the three sample columns are read as primitive
            // ints, in the constructor's order.
            _tmpScore1 = _cursor.getInt(_cursorIndexOfScore1);
            final int _tmpScore2;
            _tmpScore2 = _cursor.getInt(_cursorIndexOfScore2);
            final int _tmpHomeworkRate;
            _tmpHomeworkRate = _cursor.getInt(_cursorIndexOfHomeworkRate);
            final int _tmpAttendanceRate;
            _tmpAttendanceRate = _cursor.getInt(_cursorIndexOfAttendanceRate);
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final int _tmpSampleScores;
            _tmpSampleScores = _cursor.getInt(_cursorIndexOfSampleScores);
            final int _tmpSampleHomework;
            _tmpSampleHomework = _cursor.getInt(_cursorIndexOfSampleHomework);
            final int _tmpSampleAttendance;
            _tmpSampleAttendance = _cursor.getInt(_cursorIndexOfSampleAttendance);
            // Argument order must match SubjectSummaryEntity. Seven of the parameters are ints, so
            // a swap would compile and silently mix values.
            _result = new SubjectSummaryEntity(_tmpStudentId,_tmpSubject,_tmpTeacher,_tmpScore1,_tmpScore2,_tmpHomeworkRate,_tmpAttendanceRate,_tmpNote,_tmpSampleScores,_tmpSampleHomework,_tmpSampleAttendance);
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

  // Emits every summary of one student across all subjects and re-emits after any write to
  // subject_summary. A null studentId always gives an empty list.
  @Override
  public Flow<List<SubjectSummaryEntity>> observeSummaries(final String studentId) {
    // Subjects are sorted ascending by SQLite's comparison of the stored values; for text with the
    // default collation that is case-sensitive, so uppercase initials come before lowercase ones.
    final String _sql = "SELECT * FROM subject_summary WHERE studentId = ? ORDER BY subject ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (studentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, studentId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"subject_summary"}, new Callable<List<SubjectSummaryEntity>>() {
      @Override
      @NonNull
      public List<SubjectSummaryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfTeacher = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher");
          final int _cursorIndexOfScore1 = CursorUtil.getColumnIndexOrThrow(_cursor, "score1");
          final int _cursorIndexOfScore2 = CursorUtil.getColumnIndexOrThrow(_cursor, "score2");
          final int _cursorIndexOfHomeworkRate = CursorUtil.getColumnIndexOrThrow(_cursor, "homeworkRate");
          final int _cursorIndexOfAttendanceRate = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceRate");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfSampleScores = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleScores");
          final int _cursorIndexOfSampleHomework = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleHomework");
          final int _cursorIndexOfSampleAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleAttendance");
          // The list is never null; a student with no summaries gets an empty list.
          final List<SubjectSummaryEntity> _result = new ArrayList<SubjectSummaryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SubjectSummaryEntity _item;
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
            final String _tmpTeacher;
            if (_cursor.isNull(_cursorIndexOfTeacher)) {
              _tmpTeacher = null;
            } else {
              _tmpTeacher = _cursor.getString(_cursorIndexOfTeacher);
            }
            final int _tmpScore1;
            _tmpScore1 = _cursor.getInt(_cursorIndexOfScore1);
            final int _tmpScore2;
            _tmpScore2 = _cursor.getInt(_cursorIndexOfScore2);
            final int _tmpHomeworkRate;
            _tmpHomeworkRate = _cursor.getInt(_cursorIndexOfHomeworkRate);
            final int _tmpAttendanceRate;
            _tmpAttendanceRate = _cursor.getInt(_cursorIndexOfAttendanceRate);
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final int _tmpSampleScores;
            _tmpSampleScores = _cursor.getInt(_cursorIndexOfSampleScores);
            final int _tmpSampleHomework;
            _tmpSampleHomework = _cursor.getInt(_cursorIndexOfSampleHomework);
            final int _tmpSampleAttendance;
            _tmpSampleAttendance = _cursor.getInt(_cursorIndexOfSampleAttendance);
            // Builds each row with the same field order as observeSummary, so the two readers
            // produce identical entities for the same row.
            _item = new SubjectSummaryEntity(_tmpStudentId,_tmpSubject,_tmpTeacher,_tmpScore1,_tmpScore2,_tmpHomeworkRate,_tmpAttendanceRate,_tmpNote,_tmpSampleScores,_tmpSampleHomework,_tmpSampleAttendance);
            _result.add(_item);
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

  // Returns an empty list because every column here maps directly to a String or an int (or
  // Integer), so no type converter is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

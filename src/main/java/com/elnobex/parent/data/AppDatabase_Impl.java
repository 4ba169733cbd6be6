/*
 * Builds, opens, checks and empties the app's local SQLite store of fourteen tables through
 * AndroidX Room, and hands out one shared implementation of each of its eight DAO interfaces.
 * createOpenHelper wires a RoomOpenHelper delegate that creates every table on a fresh file, drops
 * them all on a destructive migration, and can compare the schema on disk, table by table, against
 * the expected column layout. createInvalidationTracker registers the same fourteen table names so
 * observers of queries learn about writes, and clearAllTables deletes every row in one
 * transaction. The DAO getters each build their implementation on first call and reuse it
 * afterwards, and each is bound to this database instance.
 */
package com.elnobex.parent.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.elnobex.parent.data.dao.ChildDao;
import com.elnobex.parent.data.dao.ChildDao_Impl;
import com.elnobex.parent.data.dao.ConsultNoteDao;
import com.elnobex.parent.data.dao.ConsultNoteDao_Impl;
import com.elnobex.parent.data.dao.DashboardDao;
import com.elnobex.parent.data.dao.DashboardDao_Impl;
import com.elnobex.parent.data.dao.PeriodReportDao;
import com.elnobex.parent.data.dao.PeriodReportDao_Impl;
import com.elnobex.parent.data.dao.ScoreRecordDao;
import com.elnobex.parent.data.dao.ScoreRecordDao_Impl;
import com.elnobex.parent.data.dao.SubjectDao;
import com.elnobex.parent.data.dao.SubjectDao_Impl;
import com.elnobex.parent.data.dao.SyncMetaDao;
import com.elnobex.parent.data.dao.SyncMetaDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database that Room instantiates for AppDatabase; the table list appears four times, in
 * createAllTables, dropAllTables, createInvalidationTracker and clearAllTables, and a table added
 * to one place must be added to all four and to onValidateSchema.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is filled once by its getter; volatile makes a fully built DAO
  // visible to other threads that read it outside the synchronized block in the double-checked
  // locking below.
  private volatile ChildDao _childDao;

  private volatile DashboardDao _dashboardDao;

  private volatile SubjectDao _subjectDao;

  private volatile ScoreRecordDao _scoreRecordDao;

  private volatile ConsultNoteDao _consultNoteDao;

  private volatile PeriodReportDao _periodReportDao;

  private volatile SyncMetaDao _syncMetaDao;

  // Unlike the other DAO types, OverviewCacheDao and its implementation come from this same
  // package rather than the dao subpackage, which is why they have no import.
  private volatile OverviewCacheDao _overviewCacheDao;

  // Room calls this once while it builds the database, and the helper it returns is what
  // getOpenHelper hands out afterwards; no table is touched here, because the callbacks only run
  // when the file is first opened.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 4 is passed to the delegate, and RoomOpenHelper uses it to decide between
    // create, migrate or destructive rebuild; the first string after the delegate must match the
    // hash written into room_master_table in createAllTables, or the open is rejected as a schema
    // mismatch, and the second is the older-format hash Room also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      // Runs only when the database file has no schema yet, or again after dropAllTables during a
      // destructive migration; IF NOT EXISTS keeps a rerun from failing on a table that is already
      // there.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // One row per child, keyed by a text id; all four columns are NOT NULL, so an insert with
        // a null name, school or grade fails at the SQLite level.
        db.execSQL("CREATE TABLE IF NOT EXISTS `child` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `school` TEXT NOT NULL, `grade` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // At most one cached dashboard row per student because studentId alone is the primary key;
        // the REAL columns hold fractional averages and deltas, while rates and the three sample
        // flags or counts are stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dashboard_cache` (`studentId` TEXT NOT NULL, `recentAverageScore` REAL NOT NULL, `averageDelta` REAL NOT NULL, `attendanceRate` INTEGER NOT NULL, `homeworkRate` INTEGER NOT NULL, `sampleScores` INTEGER NOT NULL, `sampleHomework` INTEGER NOT NULL, `sampleAttendance` INTEGER NOT NULL, PRIMARY KEY(`studentId`))");
        // The composite key (studentId, subject) allows one summary row per subject per student,
        // so writing the same pair again conflicts rather than adding a second row; note is the
        // only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `subject_summary` (`studentId` TEXT NOT NULL, `subject` TEXT NOT NULL, `teacher` TEXT NOT NULL, `score1` INTEGER NOT NULL, `score2` INTEGER NOT NULL, `homeworkRate` INTEGER NOT NULL, `attendanceRate` INTEGER NOT NULL, `note` TEXT, `sampleScores` INTEGER NOT NULL, `sampleHomework` INTEGER NOT NULL, `sampleAttendance` INTEGER NOT NULL, PRIMARY KEY(`studentId`, `subject`))");
        // testScoresJson is NOT NULL, so a subject with no tests still needs some JSON text stored
        // here, while nextPlan and preview may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `subject_detail` (`studentId` TEXT NOT NULL, `subject` TEXT NOT NULL, `attendanceRate` INTEGER NOT NULL, `homeworkDone` INTEGER NOT NULL, `homeworkTotal` INTEGER NOT NULL, `nextPlan` TEXT, `preview` TEXT, `testScoresJson` TEXT NOT NULL, `sampleScores` INTEGER NOT NULL, `sampleHomework` INTEGER NOT NULL, `sampleAttendance` INTEGER NOT NULL, PRIMARY KEY(`studentId`, `subject`))");
        // Lessons are keyed by student, subject and orderIndex together, so two lessons of one
        // subject must differ in orderIndex; the index also gives a stable order within a subject.
        db.execSQL("CREATE TABLE IF NOT EXISTS `lesson` (`studentId` TEXT NOT NULL, `subject` TEXT NOT NULL, `orderIndex` INTEGER NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`studentId`, `subject`, `orderIndex`))");
        // Keyed only by its own id, so studentId and subject are plain columns with no uniqueness
        // and no foreign key to child; feedback and recordedAt may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `homework_item` (`id` TEXT NOT NULL, `studentId` TEXT NOT NULL, `subject` TEXT NOT NULL, `title` TEXT NOT NULL, `status` TEXT NOT NULL, `feedback` TEXT, `recordedAt` TEXT, PRIMARY KEY(`id`))");
        // classAvg is the one nullable INTEGER here, so a missing class average is stored as NULL
        // rather than as zero.
        db.execSQL("CREATE TABLE IF NOT EXISTS `test_score_item` (`id` TEXT NOT NULL, `studentId` TEXT NOT NULL, `subject` TEXT NOT NULL, `examName` TEXT NOT NULL, `date` TEXT NOT NULL, `score` INTEGER NOT NULL, `maxScore` INTEGER NOT NULL, `classAvg` INTEGER, PRIMARY KEY(`id`))");
        // Wrong-answer and teacher-comment rows share the same layout idea: a text id key, owner
        // columns and a free-text dateLabel, all NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wrong_answer` (`id` TEXT NOT NULL, `studentId` TEXT NOT NULL, `subject` TEXT NOT NULL, `unit` TEXT NOT NULL, `note` TEXT NOT NULL, `dateLabel` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `teacher_comment` (`id` TEXT NOT NULL, `studentId` TEXT NOT NULL, `subject` TEXT NOT NULL, `author` TEXT NOT NULL, `content` TEXT NOT NULL, `dateLabel` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Fullest score table: besides the columns shared with test_score_item it adds examType
        // and four optional text fields, and createdAt is nullable text rather than a timestamp
        // number.
        db.execSQL("CREATE TABLE IF NOT EXISTS `score_record` (`id` TEXT NOT NULL, `studentId` TEXT NOT NULL, `subject` TEXT NOT NULL, `examType` TEXT NOT NULL, `examName` TEXT NOT NULL, `date` TEXT NOT NULL, `score` INTEGER NOT NULL, `maxScore` INTEGER NOT NULL, `classAvg` INTEGER, `wrongUnit` TEXT, `reason` TEXT, `comment` TEXT, `createdAt` TEXT, PRIMARY KEY(`id`))");
        // studentId is the sole primary key, so each student holds at most one consultation note
        // with its report; saving another overwrites or conflicts with the existing row depending
        // on the DAO's conflict strategy.
        db.execSQL("CREATE TABLE IF NOT EXISTS `consult_note` (`studentId` TEXT NOT NULL, `noteId` TEXT, `subject` TEXT NOT NULL, `understanding` TEXT NOT NULL, `weakness` TEXT NOT NULL, `homework` TEXT NOT NULL, `attitude` TEXT NOT NULL, `nextPlan` TEXT NOT NULL, `noteDate` TEXT, `noteCreatedAt` TEXT, `reportTitle` TEXT NOT NULL, `reportSummary` TEXT NOT NULL, `reportDetail` TEXT NOT NULL, `reportDirection` TEXT NOT NULL, `reportPlanJson` TEXT NOT NULL, `reportGeneratedAt` TEXT, `reportGenerationMethod` TEXT, `reportFeedback` TEXT, PRIMARY KEY(`studentId`))");
        // One report per student per periodType; the chart data is kept as JSON text in several
        // columns, of which trendDatesJson and unavailableCapabilitiesJson may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `period_report` (`studentId` TEXT NOT NULL, `periodType` TEXT NOT NULL, `averageScore` REAL NOT NULL, `averageDelta` REAL NOT NULL, `attendanceRate` INTEGER NOT NULL, `homeworkRate` INTEGER NOT NULL, `capabilityRadarJson` TEXT NOT NULL, `subjectCompareJson` TEXT NOT NULL, `trendJson` TEXT NOT NULL, `trendDatesJson` TEXT, `aiBriefing` TEXT, `periodStart` TEXT, `periodEnd` TEXT, `sampleScores` INTEGER NOT NULL, `sampleHomework` INTEGER NOT NULL, `sampleAttendance` INTEGER NOT NULL, `unavailableCapabilitiesJson` TEXT, PRIMARY KEY(`studentId`, `periodType`))");
        // Bookkeeping rows keyed by an arbitrary text key; both timestamps are nullable INTEGER
        // epoch milliseconds, so a key that never succeeded or never failed keeps NULL in the
        // matching column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sync_meta` (`key` TEXT NOT NULL, `lastSuccessAtEpochMs` INTEGER, `lastErrorMessage` TEXT, `lastErrorAtEpochMs` INTEGER, PRIMARY KEY(`key`))");
        // Whole-overview cache per student stored as one JSON string, with savedAtEpochMs NOT NULL
        // so every cached entry carries its save time.
        db.execSQL("CREATE TABLE IF NOT EXISTS `overview_cache` (`studentId` TEXT NOT NULL, `json` TEXT NOT NULL, `savedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`studentId`))");
        // Room's own bookkeeping table; it is created alongside the entity tables so the identity
        // check on later opens can find it.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 plus INSERT OR REPLACE keeps exactly one row, so recreating the tables
        // refreshes the stored hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a7bf05298d110e92d0dc4a3f40731fbe')");
      }

      // Used on a destructive migration, for example when no migration path reaches version 4 and
      // the builder allows a destructive fallback; every entity table is dropped, and
      // createAllTables then rebuilds them empty.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `child`");
        db.execSQL("DROP TABLE IF EXISTS `dashboard_cache`");
        db.execSQL("DROP TABLE IF EXISTS `subject_summary`");
        db.execSQL("DROP TABLE IF EXISTS `subject_detail`");
        db.execSQL("DROP TABLE IF EXISTS `lesson`");
        db.execSQL("DROP TABLE IF EXISTS `homework_item`");
        db.execSQL("DROP TABLE IF EXISTS `test_score_item`");
        db.execSQL("DROP TABLE IF EXISTS `wrong_answer`");
        db.execSQL("DROP TABLE IF EXISTS `teacher_comment`");
        db.execSQL("DROP TABLE IF EXISTS `score_record`");
        db.execSQL("DROP TABLE IF EXISTS `consult_note`");
        db.execSQL("DROP TABLE IF EXISTS `period_report`");
        db.execSQL("DROP TABLE IF EXISTS `sync_meta`");
        db.execSQL("DROP TABLE IF EXISTS `overview_cache`");
        // mCallbacks is copied into a local before the null check so the loop works on the same
        // list it tested; it is null when the builder was given no callbacks.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Listeners are told after all drops have run, so any callback that inspects the
            // database sees it with no entity tables.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file; only user callbacks are notified here, and
      // any seed data they insert lands in the freshly created tables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Called each time the file is opened, after any create or migrate step.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker is started, since the tracker and later queries
        // run through this handle; reversing the two lines would start tracking before the
        // database handle is set.
        mDatabase = db;
        // Installs the tracker's bookkeeping on this connection so writes to the fourteen tables
        // listed in createInvalidationTracker can later be reported to observers.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Before migrations run, triggers Room keeps for full-text-search tables are removed so a
      // migration can alter tables freely; this schema declares no such tables, as the empty
      // shadow table map below also shows.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs to run after a migration for this schema, so the hook is left empty.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo for each of the fourteen tables in turn, reads the live
      // definition with TableInfo.read, and returns a failure for the first table that differs;
      // later tables are not checked once one fails. Returning valid only after all fourteen match
      // is what lets Room accept a migrated database.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Column arguments are name, SQL type, not-null flag, position in the primary key (0 for
        // none), default value and origin; here id is position 1, so it alone forms the key,
        // matching PRIMARY KEY(`id`) in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsChild = new HashMap<String, TableInfo.Column>(4);
        _columnsChild.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChild.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChild.put("school", new TableInfo.Column("school", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChild.put("grade", new TableInfo.Column("grade", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets are part of the expectation, so an extra index or
        // foreign key found on disk would also make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChild = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChild = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChild = new TableInfo("child", _columnsChild, _foreignKeysChild, _indicesChild);
        // Reads the actual columns, foreign keys and indices of the child table from the open
        // database; if the table is missing the result has no columns and cannot equal the
        // expected one.
        final TableInfo _existingChild = TableInfo.read(db, "child");
        // On a mismatch the message names the table and its entity class and prints both layouts,
        // so a log reader can diff Expected against Found to see which column type, nullability or
        // key position changed.
        if (!_infoChild.equals(_existingChild)) {
          return new RoomOpenHelper.ValidationResult(false, "child(com.elnobex.parent.data.entity.ChildEntity).\n"
                  + " Expected:\n" + _infoChild + "\n"
                  + " Found:\n" + _existingChild);
        }
        // Eight columns, matching the CREATE statement; the two averages must read back as REAL,
        // and declaring one of them INTEGER in a migration would fail this check.
        final HashMap<String, TableInfo.Column> _columnsDashboardCache = new HashMap<String, TableInfo.Column>(8);
        _columnsDashboardCache.put("studentId", new TableInfo.Column("studentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardCache.put("recentAverageScore", new TableInfo.Column("recentAverageScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardCache.put("averageDelta", new TableInfo.Column("averageDelta", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardCache.put("attendanceRate", new TableInfo.Column("attendanceRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardCache.put("homeworkRate", new TableInfo.Column("homeworkRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardCache.put("sampleScores", new TableInfo.Column("sampleScores", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardCache.put("sampleHomework", new TableInfo.Column("sampleHomework", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardCache.put("sampleAttendance", new TableInfo.Column("sampleAttendance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDashboardCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDashboardCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDashboardCache = new TableInfo("dashboard_cache", _columnsDashboardCache, _foreignKeysDashboardCache, _indicesDashboardCache);
        final TableInfo _existingDashboardCache = TableInfo.read(db, "dashboard_cache");
        if (!_infoDashboardCache.equals(_existingDashboardCache)) {
          return new RoomOpenHelper.ValidationResult(false, "dashboard_cache(com.elnobex.parent.data.entity.DashboardCacheEntity).\n"
                  + " Expected:\n" + _infoDashboardCache + "\n"
                  + " Found:\n" + _existingDashboardCache);
        }
        // Composite key check: studentId carries position 1 and subject position 2, so a table
        // created with the key columns in the other order would not match.
        final HashMap<String, TableInfo.Column> _columnsSubjectSummary = new HashMap<String, TableInfo.Column>(11);
        _columnsSubjectSummary.put("studentId", new TableInfo.Column("studentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectSummary.put("subject", new TableInfo.Column("subject", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectSummary.put("teacher", new TableInfo.Column("teacher", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectSummary.put("score1", new TableInfo.Column("score1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectSummary.put("score2", new TableInfo.Column("score2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectSummary.put("homeworkRate", new TableInfo.Column("homeworkRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectSummary.put("attendanceRate", new TableInfo.Column("attendanceRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The not-null flag is false for note only; a migration that adds note with NOT NULL, or
        // drops NOT NULL from another column, fails validation.
        _columnsSubjectSummary.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectSummary.put("sampleScores", new TableInfo.Column("sampleScores", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectSummary.put("sampleHomework", new TableInfo.Column("sampleHomework", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectSummary.put("sampleAttendance", new TableInfo.Column("sampleAttendance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubjectSummary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubjectSummary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubjectSummary = new TableInfo("subject_summary", _columnsSubjectSummary, _foreignKeysSubjectSummary, _indicesSubjectSummary);
        final TableInfo _existingSubjectSummary = TableInfo.read(db, "subject_summary");
        if (!_infoSubjectSummary.equals(_existingSubjectSummary)) {
          return new RoomOpenHelper.ValidationResult(false, "subject_summary(com.elnobex.parent.data.entity.SubjectSummaryEntity).\n"
                  + " Expected:\n" + _infoSubjectSummary + "\n"
                  + " Found:\n" + _existingSubjectSummary);
        }
        // Same key shape as subject_summary; nextPlan and preview are the nullable columns and
        // testScoresJson must be NOT NULL TEXT.
        final HashMap<String, TableInfo.Column> _columnsSubjectDetail = new HashMap<String, TableInfo.Column>(11);
        _columnsSubjectDetail.put("studentId", new TableInfo.Column("studentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectDetail.put("subject", new TableInfo.Column("subject", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectDetail.put("attendanceRate", new TableInfo.Column("attendanceRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectDetail.put("homeworkDone", new TableInfo.Column("homeworkDone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectDetail.put("homeworkTotal", new TableInfo.Column("homeworkTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectDetail.put("nextPlan", new TableInfo.Column("nextPlan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectDetail.put("preview", new TableInfo.Column("preview", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectDetail.put("testScoresJson", new TableInfo.Column("testScoresJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectDetail.put("sampleScores", new TableInfo.Column("sampleScores", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectDetail.put("sampleHomework", new TableInfo.Column("sampleHomework", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubjectDetail.put("sampleAttendance", new TableInfo.Column("sampleAttendance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubjectDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubjectDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubjectDetail = new TableInfo("subject_detail", _columnsSubjectDetail, _foreignKeysSubjectDetail, _indicesSubjectDetail);
        final TableInfo _existingSubjectDetail = TableInfo.read(db, "subject_detail");
        if (!_infoSubjectDetail.equals(_existingSubjectDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "subject_detail(com.elnobex.parent.data.entity.SubjectDetailEntity).\n"
                  + " Expected:\n" + _infoSubjectDetail + "\n"
                  + " Found:\n" + _existingSubjectDetail);
        }
        // Three key positions, 1 to 3, for studentId, subject and orderIndex; orderIndex must be
        // INTEGER for the match.
        final HashMap<String, TableInfo.Column> _columnsLesson = new HashMap<String, TableInfo.Column>(4);
        _columnsLesson.put("studentId", new TableInfo.Column("studentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("subject", new TableInfo.Column("subject", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLesson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLesson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLesson = new TableInfo("lesson", _columnsLesson, _foreignKeysLesson, _indicesLesson);
        final TableInfo _existingLesson = TableInfo.read(db, "lesson");
        if (!_infoLesson.equals(_existingLesson)) {
          return new RoomOpenHelper.ValidationResult(false, "lesson(com.elnobex.parent.data.entity.LessonEntity).\n"
                  + " Expected:\n" + _infoLesson + "\n"
                  + " Found:\n" + _existingLesson);
        }
        // Seven columns with id as the only key; feedback and recordedAt are expected to be
        // nullable text.
        final HashMap<String, TableInfo.Column> _columnsHomeworkItem = new HashMap<String, TableInfo.Column>(7);
        _columnsHomeworkItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkItem.put("studentId", new TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkItem.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkItem.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkItem.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkItem.put("feedback", new TableInfo.Column("feedback", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworkItem.put("recordedAt", new TableInfo.Column("recordedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeworkItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeworkItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeworkItem = new TableInfo("homework_item", _columnsHomeworkItem, _foreignKeysHomeworkItem, _indicesHomeworkItem);
        final TableInfo _existingHomeworkItem = TableInfo.read(db, "homework_item");
        if (!_infoHomeworkItem.equals(_existingHomeworkItem)) {
          return new RoomOpenHelper.ValidationResult(false, "homework_item(com.elnobex.parent.data.entity.HomeworkItemEntity).\n"
                  + " Expected:\n" + _infoHomeworkItem + "\n"
                  + " Found:\n" + _existingHomeworkItem);
        }
        // classAvg must be found nullable, while score and maxScore must be NOT NULL INTEGER.
        final HashMap<String, TableInfo.Column> _columnsTestScoreItem = new HashMap<String, TableInfo.Column>(8);
        _columnsTestScoreItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestScoreItem.put("studentId", new TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestScoreItem.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestScoreItem.put("examName", new TableInfo.Column("examName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestScoreItem.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestScoreItem.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestScoreItem.put("maxScore", new TableInfo.Column("maxScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestScoreItem.put("classAvg", new TableInfo.Column("classAvg", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestScoreItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTestScoreItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestScoreItem = new TableInfo("test_score_item", _columnsTestScoreItem, _foreignKeysTestScoreItem, _indicesTestScoreItem);
        final TableInfo _existingTestScoreItem = TableInfo.read(db, "test_score_item");
        if (!_infoTestScoreItem.equals(_existingTestScoreItem)) {
          return new RoomOpenHelper.ValidationResult(false, "test_score_item(com.elnobex.parent.data.entity.TestScoreItemEntity).\n"
                  + " Expected:\n" + _infoTestScoreItem + "\n"
                  + " Found:\n" + _existingTestScoreItem);
        }
        // All six columns are required text, with id at key position 1.
        final HashMap<String, TableInfo.Column> _columnsWrongAnswer = new HashMap<String, TableInfo.Column>(6);
        _columnsWrongAnswer.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWrongAnswer.put("studentId", new TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWrongAnswer.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWrongAnswer.put("unit", new TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWrongAnswer.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWrongAnswer.put("dateLabel", new TableInfo.Column("dateLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWrongAnswer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWrongAnswer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWrongAnswer = new TableInfo("wrong_answer", _columnsWrongAnswer, _foreignKeysWrongAnswer, _indicesWrongAnswer);
        final TableInfo _existingWrongAnswer = TableInfo.read(db, "wrong_answer");
        if (!_infoWrongAnswer.equals(_existingWrongAnswer)) {
          return new RoomOpenHelper.ValidationResult(false, "wrong_answer(com.elnobex.parent.data.entity.WrongAnswerEntity).\n"
                  + " Expected:\n" + _infoWrongAnswer + "\n"
                  + " Found:\n" + _existingWrongAnswer);
        }
        // Same expected layout as wrong_answer except author and content replace unit and note;
        // the message reports it under the comment entity class name.
        final HashMap<String, TableInfo.Column> _columnsTeacherComment = new HashMap<String, TableInfo.Column>(6);
        _columnsTeacherComment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeacherComment.put("studentId", new TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeacherComment.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeacherComment.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeacherComment.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTeacherComment.put("dateLabel", new TableInfo.Column("dateLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeacherComment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTeacherComment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeacherComment = new TableInfo("teacher_comment", _columnsTeacherComment, _foreignKeysTeacherComment, _indicesTeacherComment);
        final TableInfo _existingTeacherComment = TableInfo.read(db, "teacher_comment");
        if (!_infoTeacherComment.equals(_existingTeacherComment)) {
          return new RoomOpenHelper.ValidationResult(false, "teacher_comment(com.elnobex.parent.data.entity.CommentEntity).\n"
                  + " Expected:\n" + _infoTeacherComment + "\n"
                  + " Found:\n" + _existingTeacherComment);
        }
        // Thirteen columns; the five trailing ones from classAvg to createdAt must all be
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsScoreRecord = new HashMap<String, TableInfo.Column>(13);
        _columnsScoreRecord.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreRecord.put("studentId", new TableInfo.Column("studentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreRecord.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreRecord.put("examType", new TableInfo.Column("examType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreRecord.put("examName", new TableInfo.Column("examName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreRecord.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreRecord.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreRecord.put("maxScore", new TableInfo.Column("maxScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreRecord.put("classAvg", new TableInfo.Column("classAvg", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreRecord.put("wrongUnit", new TableInfo.Column("wrongUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreRecord.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreRecord.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScoreRecord.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScoreRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScoreRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScoreRecord = new TableInfo("score_record", _columnsScoreRecord, _foreignKeysScoreRecord, _indicesScoreRecord);
        final TableInfo _existingScoreRecord = TableInfo.read(db, "score_record");
        if (!_infoScoreRecord.equals(_existingScoreRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "score_record(com.elnobex.parent.data.entity.ScoreRecordEntity).\n"
                  + " Expected:\n" + _infoScoreRecord + "\n"
                  + " Found:\n" + _existingScoreRecord);
        }
        // Eighteen columns with studentId alone as the key; noteId, noteDate, noteCreatedAt and
        // the last three report columns are the nullable ones.
        final HashMap<String, TableInfo.Column> _columnsConsultNote = new HashMap<String, TableInfo.Column>(18);
        _columnsConsultNote.put("studentId", new TableInfo.Column("studentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("noteId", new TableInfo.Column("noteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("understanding", new TableInfo.Column("understanding", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("weakness", new TableInfo.Column("weakness", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("homework", new TableInfo.Column("homework", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("attitude", new TableInfo.Column("attitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("nextPlan", new TableInfo.Column("nextPlan", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("noteDate", new TableInfo.Column("noteDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("noteCreatedAt", new TableInfo.Column("noteCreatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("reportTitle", new TableInfo.Column("reportTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("reportSummary", new TableInfo.Column("reportSummary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("reportDetail", new TableInfo.Column("reportDetail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("reportDirection", new TableInfo.Column("reportDirection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("reportPlanJson", new TableInfo.Column("reportPlanJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("reportGeneratedAt", new TableInfo.Column("reportGeneratedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("reportGenerationMethod", new TableInfo.Column("reportGenerationMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsultNote.put("reportFeedback", new TableInfo.Column("reportFeedback", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsultNote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsultNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConsultNote = new TableInfo("consult_note", _columnsConsultNote, _foreignKeysConsultNote, _indicesConsultNote);
        final TableInfo _existingConsultNote = TableInfo.read(db, "consult_note");
        if (!_infoConsultNote.equals(_existingConsultNote)) {
          return new RoomOpenHelper.ValidationResult(false, "consult_note(com.elnobex.parent.data.entity.ConsultNoteEntity).\n"
                  + " Expected:\n" + _infoConsultNote + "\n"
                  + " Found:\n" + _existingConsultNote);
        }
        // Seventeen columns keyed by studentId then periodType; the JSON text columns differ in
        // nullability, and that must match on disk.
        final HashMap<String, TableInfo.Column> _columnsPeriodReport = new HashMap<String, TableInfo.Column>(17);
        _columnsPeriodReport.put("studentId", new TableInfo.Column("studentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("periodType", new TableInfo.Column("periodType", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("averageScore", new TableInfo.Column("averageScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("averageDelta", new TableInfo.Column("averageDelta", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("attendanceRate", new TableInfo.Column("attendanceRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("homeworkRate", new TableInfo.Column("homeworkRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("capabilityRadarJson", new TableInfo.Column("capabilityRadarJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("subjectCompareJson", new TableInfo.Column("subjectCompareJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("trendJson", new TableInfo.Column("trendJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("trendDatesJson", new TableInfo.Column("trendDatesJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("aiBriefing", new TableInfo.Column("aiBriefing", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("periodStart", new TableInfo.Column("periodStart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("periodEnd", new TableInfo.Column("periodEnd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("sampleScores", new TableInfo.Column("sampleScores", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("sampleHomework", new TableInfo.Column("sampleHomework", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("sampleAttendance", new TableInfo.Column("sampleAttendance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPeriodReport.put("unavailableCapabilitiesJson", new TableInfo.Column("unavailableCapabilitiesJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPeriodReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPeriodReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPeriodReport = new TableInfo("period_report", _columnsPeriodReport, _foreignKeysPeriodReport, _indicesPeriodReport);
        final TableInfo _existingPeriodReport = TableInfo.read(db, "period_report");
        if (!_infoPeriodReport.equals(_existingPeriodReport)) {
          return new RoomOpenHelper.ValidationResult(false, "period_report(com.elnobex.parent.data.entity.PeriodReportEntity).\n"
                  + " Expected:\n" + _infoPeriodReport + "\n"
                  + " Found:\n" + _existingPeriodReport);
        }
        // Only key is required; the two INTEGER timestamps and the error message are expected
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsSyncMeta = new HashMap<String, TableInfo.Column>(4);
        _columnsSyncMeta.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncMeta.put("lastSuccessAtEpochMs", new TableInfo.Column("lastSuccessAtEpochMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncMeta.put("lastErrorMessage", new TableInfo.Column("lastErrorMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncMeta.put("lastErrorAtEpochMs", new TableInfo.Column("lastErrorAtEpochMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncMeta = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncMeta = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncMeta = new TableInfo("sync_meta", _columnsSyncMeta, _foreignKeysSyncMeta, _indicesSyncMeta);
        final TableInfo _existingSyncMeta = TableInfo.read(db, "sync_meta");
        if (!_infoSyncMeta.equals(_existingSyncMeta)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_meta(com.elnobex.parent.data.entity.SyncMetaEntity).\n"
                  + " Expected:\n" + _infoSyncMeta + "\n"
                  + " Found:\n" + _existingSyncMeta);
        }
        // The entity class named in the failure message lives in the data package, unlike the
        // others in the entity subpackage.
        final HashMap<String, TableInfo.Column> _columnsOverviewCache = new HashMap<String, TableInfo.Column>(3);
        _columnsOverviewCache.put("studentId", new TableInfo.Column("studentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverviewCache.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverviewCache.put("savedAtEpochMs", new TableInfo.Column("savedAtEpochMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOverviewCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOverviewCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOverviewCache = new TableInfo("overview_cache", _columnsOverviewCache, _foreignKeysOverviewCache, _indicesOverviewCache);
        final TableInfo _existingOverviewCache = TableInfo.read(db, "overview_cache");
        if (!_infoOverviewCache.equals(_existingOverviewCache)) {
          return new RoomOpenHelper.ValidationResult(false, "overview_cache(com.elnobex.parent.data.OverviewCacheEntity).\n"
                  + " Expected:\n" + _infoOverviewCache + "\n"
                  + " Found:\n" + _existingOverviewCache);
        }
        // Reached only when all fourteen tables matched; a null message means there is nothing to
        // report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a7bf05298d110e92d0dc4a3f40731fbe", "ced1a3f43966d401e08997a4fb2f22e9");
    // Builds the open-helper configuration from the app context and the database name chosen in
    // the builder, with the RoomOpenHelper above as its callback, so schema work runs through that
    // delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder configuration, so the way the file is actually opened is
    // chosen there; this method only supplies the callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Room uses this tracker to learn which tables a write touched and to refresh observable queries
  // over them.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views; a view
    // added later would need its base tables listed here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names passed must be exactly the tables created above; a table left out here is never
    // reported as changed, so queries observing it would not refresh after writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "child","dashboard_cache","subject_summary","subject_detail","lesson","homework_item","test_score_item","wrong_answer","teacher_comment","score_record","consult_note","period_report","sync_meta","overview_cache");
  }

  // Empties every entity table while keeping the schema and room_master_table, so the database
  // stays valid and needs no re-creation afterwards.
  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, because the deletes, checkpoint and VACUUM below
    // do blocking disk work.
    super.assertNotMainThread();
    // Getting the writable database may itself open the file and trigger create or migrate
    // callbacks before any delete runs.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All fourteen deletes share one transaction, so a failure part way rolls every table back
      // and no partial wipe is left behind.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `child`");
      _db.execSQL("DELETE FROM `dashboard_cache`");
      _db.execSQL("DELETE FROM `subject_summary`");
      _db.execSQL("DELETE FROM `subject_detail`");
      _db.execSQL("DELETE FROM `lesson`");
      _db.execSQL("DELETE FROM `homework_item`");
      _db.execSQL("DELETE FROM `test_score_item`");
      _db.execSQL("DELETE FROM `wrong_answer`");
      _db.execSQL("DELETE FROM `teacher_comment`");
      _db.execSQL("DELETE FROM `score_record`");
      _db.execSQL("DELETE FROM `consult_note`");
      _db.execSQL("DELETE FROM `period_report`");
      _db.execSQL("DELETE FROM `sync_meta`");
      _db.execSQL("DELETE FROM `overview_cache`");
      // Marks success only after the last delete; if any statement throws, this is skipped and
      // endTransaction rolls back.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, committing on success and rolling
      // back otherwise.
      super.endTransaction();
      // A FULL checkpoint folds the write-ahead log into the main file so the freed pages can be
      // reclaimed; the cursor is closed at once since only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when the caller was already in an outer
      // transaction, endTransaction leaves it open and the space is not reclaimed this time.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation asks for; Room checks
  // this against the converters supplied to the builder when it initialises the database.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // All eight DAO interfaces get an entry, including ones whose list of converters may be empty.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChildDao.class, ChildDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DashboardDao.class, DashboardDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SubjectDao.class, SubjectDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScoreRecordDao.class, ScoreRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConsultNoteDao.class, ConsultNoteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PeriodReportDao.class, PeriodReportDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncMetaDao.class, SyncMetaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OverviewCacheDao.class, OverviewCacheDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because no automatic migrations are declared, so no spec classes need to
  // be supplied to the builder.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No automatic migrations exist, so the list is empty and only migrations added on the builder,
  // if any, move older versions toward version 4.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: the unsynchronised read serves every call after the first, and the
  // second null check inside the lock stops two threads that both saw null from building two
  // implementations.
  @Override
  public ChildDao childDao() {
    if (_childDao != null) {
      return _childDao;
    } else {
      synchronized(this) {
        if(_childDao == null) {
          // The implementation receives this database, so its queries and transactions run through
          // the same open helper and invalidation tracker.
          _childDao = new ChildDao_Impl(this);
        }
        return _childDao;
      }
    }
  }

  // Same lazy pattern as childDao, and like it locks on the database instance; all eight getters
  // share this one lock, so first-time creation of different DAOs is serialised.
  @Override
  public DashboardDao dashboardDao() {
    if (_dashboardDao != null) {
      return _dashboardDao;
    } else {
      synchronized(this) {
        if(_dashboardDao == null) {
          _dashboardDao = new DashboardDao_Impl(this);
        }
        return _dashboardDao;
      }
    }
  }

  // Built once per database instance, so closing and re-creating the database yields fresh DAO
  // instances while one instance keeps returning the same one.
  @Override
  public SubjectDao subjectDao() {
    if (_subjectDao != null) {
      return _subjectDao;
    } else {
      synchronized(this) {
        if(_subjectDao == null) {
          _subjectDao = new SubjectDao_Impl(this);
        }
        return _subjectDao;
      }
    }
  }

  // Returns the cached implementation on every call after the first; the volatile field ensures a
  // thread skipping the lock sees a fully constructed object.
  @Override
  public ScoreRecordDao scoreRecordDao() {
    if (_scoreRecordDao != null) {
      return _scoreRecordDao;
    } else {
      synchronized(this) {
        if(_scoreRecordDao == null) {
          _scoreRecordDao = new ScoreRecordDao_Impl(this);
        }
        return _scoreRecordDao;
      }
    }
  }

  // Same single-instance guarantee as the other getters.
  @Override
  public ConsultNoteDao consultNoteDao() {
    if (_consultNoteDao != null) {
      return _consultNoteDao;
    } else {
      synchronized(this) {
        if(_consultNoteDao == null) {
          _consultNoteDao = new ConsultNoteDao_Impl(this);
        }
        return _consultNoteDao;
      }
    }
  }

  // Lazily created on first request; the return inside the lock reads the field again, so it
  // yields whichever instance won the race.
  @Override
  public PeriodReportDao periodReportDao() {
    if (_periodReportDao != null) {
      return _periodReportDao;
    } else {
      synchronized(this) {
        if(_periodReportDao == null) {
          _periodReportDao = new PeriodReportDao_Impl(this);
        }
        return _periodReportDao;
      }
    }
  }

  // Same pattern; the implementation is constructed while holding the database lock, so its
  // constructor should stay cheap.
  @Override
  public SyncMetaDao syncMetaDao() {
    if (_syncMetaDao != null) {
      return _syncMetaDao;
    } else {
      synchronized(this) {
        if(_syncMetaDao == null) {
          _syncMetaDao = new SyncMetaDao_Impl(this);
        }
        return _syncMetaDao;
      }
    }
  }

  // Last of the eight getters, for the overview cache, following the same lazy single-instance
  // pattern as the others.
  @Override
  public OverviewCacheDao overviewCacheDao() {
    if (_overviewCacheDao != null) {
      return _overviewCacheDao;
    } else {
      synchronized(this) {
        if(_overviewCacheDao == null) {
          _overviewCacheDao = new OverviewCacheDao_Impl(this);
        }
        return _overviewCacheDao;
      }
    }
  }
}

/*
 * Stores Attendance records in a SQLite table through greenDAO and converts between entity getters
 * and setters and 47 positional columns. Column order is fixed four times over: by the Properties
 * ordinals, the CREATE TABLE text, the bind indices in bindValues and the cursor offsets in both
 * readEntity methods. Writes go through bindValues and reads go through readKey and readEntity,
 * and attachEntity hands each loaded entity the session. The deep-load methods use one cached
 * SELECT that left-joins the employee and group rows, then split each row by column counts into
 * the attendance and its two related objects. The underscore query methods list the attendances of
 * one employee or one group.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.global.synchronization.IBaseDAO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "ATTENDANCE".
*/
public class AttendanceDao extends AbstractDao<Attendance, Long> implements IBaseDAO {

    /**
     * createTable, dropTable and the deep SELECT write this table name as their own literal rather
     * than reading this constant, so renaming the table means changing all of them.
     */
    public static final String TABLENAME = "ATTENDANCE";

    /**
     * Properties of entity Attendance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name. The ordinal is the zero-based cursor column and is one less than the
         * parameter index used in bindValues. Id is the only primary key and lives in the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * A primitive long type here, and on GroupId and on the ShiftTimeId to ExtraBreakId block,
         * matches a NOT NULL column. bindValues and readEntity handle these fields with no null
         * check.
         */
        public final static Property EmployeeId = new Property(2, long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property AttendanceDate = new Property(3, Long.class, "attendanceDate", false, "ATTENDANCE_DATE");
        /**
         * Each numbered break takes four consecutive ordinals in the order flag, end, label,
         * start. For example, Break3 uses ordinals 12 to 15 and bind indices 13 to 16.
         */
        public final static Property Break1 = new Property(4, Boolean.class, "break1", false, "BREAK1");
        public final static Property Break1End = new Property(5, Long.class, "break1End", false, "BREAK1_END");
        public final static Property Break1Label = new Property(6, String.class, "break1Label", false, "BREAK1_LABEL");
        public final static Property Break1Start = new Property(7, Long.class, "break1Start", false, "BREAK1_START");
        public final static Property Break2 = new Property(8, Boolean.class, "break2", false, "BREAK2");
        public final static Property Break2End = new Property(9, Long.class, "break2End", false, "BREAK2_END");
        public final static Property Break2Label = new Property(10, String.class, "break2Label", false, "BREAK2_LABEL");
        public final static Property Break2Start = new Property(11, Long.class, "break2Start", false, "BREAK2_START");
        public final static Property Break3 = new Property(12, Boolean.class, "break3", false, "BREAK3");
        public final static Property Break3End = new Property(13, Long.class, "break3End", false, "BREAK3_END");
        public final static Property Break3Label = new Property(14, String.class, "break3Label", false, "BREAK3_LABEL");
        public final static Property Break3Start = new Property(15, Long.class, "break3Start", false, "BREAK3_START");
        public final static Property Break4 = new Property(16, Boolean.class, "break4", false, "BREAK4");
        public final static Property Break4End = new Property(17, Long.class, "break4End", false, "BREAK4_END");
        public final static Property Break4Label = new Property(18, String.class, "break4Label", false, "BREAK4_LABEL");
        public final static Property Break4Start = new Property(19, Long.class, "break4Start", false, "BREAK4_START");
        public final static Property Break5 = new Property(20, Boolean.class, "break5", false, "BREAK5");
        public final static Property Break5End = new Property(21, Long.class, "break5End", false, "BREAK5_END");
        public final static Property Break5Label = new Property(22, String.class, "break5Label", false, "BREAK5_LABEL");
        public final static Property Break5Start = new Property(23, Long.class, "break5Start", false, "BREAK5_START");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, and a SQL NULL keeps the Java value
         * null.
         */
        public final static Property ExcusedAbsence = new Property(24, Boolean.class, "excusedAbsence", false, "EXCUSED_ABSENCE");
        public final static Property IsArchived = new Property(25, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsDirty = new Property(26, Boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastSyncedOn = new Property(27, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property ShiftEnd = new Property(28, Long.class, "shiftEnd", false, "SHIFT_END");
        public final static Property ShiftStart = new Property(29, Long.class, "shiftStart", false, "SHIFT_START");
        /**
         * SyncAttempts is the only Integer property: bindValues widens it for bindLong, and
         * readEntity reads it back with getInt.
         */
        public final static Property SyncAttempts = new Property(30, Integer.class, "syncAttempts", false, "SYNC_ATTEMPTS");
        public final static Property Tardy = new Property(31, Boolean.class, "tardy", false, "TARDY");
        public final static Property UnexcusedAbsence = new Property(32, Boolean.class, "unexcusedAbsence", false, "UNEXCUSED_ABSENCE");
        public final static Property Version = new Property(33, Long.class, "version", false, "VERSION");
        public final static Property GroupId = new Property(34, long.class, "groupId", false, "GROUP_ID");
        /**
         * The extra break uses the same four-field layout as the numbered breaks, at ordinals 35
         * to 38. Those ordinals follow GroupId rather than sitting next to Break5.
         */
        public final static Property ExtraBreak = new Property(35, Boolean.class, "extraBreak", false, "EXTRA_BREAK");
        public final static Property ExtraBreakEnd = new Property(36, Long.class, "extraBreakEnd", false, "EXTRA_BREAK_END");
        public final static Property ExtraBreakLabel = new Property(37, String.class, "extraBreakLabel", false, "EXTRA_BREAK_LABEL");
        public final static Property ExtraBreakStart= new Property(38, Long.class, "extraBreakStart", false, "EXTRA_BREAK_START");
        public final static Property ShiftTimeId = new Property(39, long.class, "shiftTimeId", false, "SHIFT_TIME_ID");
        public final static Property BreakOneId = new Property(40, long.class, "breakOneId", false, "BREAK_ONE_ID");
        public final static Property BreakTwoId = new Property(41, long.class, "breakTwoId", false, "BREAK_TWO_ID");
        public final static Property BreakThreeId = new Property(42, long.class, "breakThreeId", false, "BREAK_THREE_ID");
        public final static Property BreakFourId = new Property(43, long.class, "breakFourId", false, "BREAK_FOUR_ID");
        public final static Property BreakFiveId = new Property(44, long.class, "breakFiveId", false, "BREAK_FIVE_ID");
        public final static Property ExtraBreakId = new Property(45, long.class, "extraBreakId", false, "EXTRA_BREAK_ID");
        /**
         * Ordinal 46 is the highest, so a full attendance row has 47 columns. A new property needs
         * ordinal 47 and matching entries in createTable, bindValues and both readEntity methods.
         */
        public final static Property isFromPunchClock= new Property(46, Boolean.class, "isFromPunchClock", false, "IS_FROM_PUNCH_CLOCK");
    }

    /**
     * This session reaches EmployeeDao and GroupsDao for the joins and is passed to every attached
     * entity. It stays null when the single-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * This constructor leaves daoSession null. attachEntity then passes null to each entity, and
     * getSelectDeep and loadCurrentDeep throw NullPointerException when they dereference the
     * session.
     */
    public AttendanceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Use this constructor when the deep-load methods or the relationship-aware entities are
     * needed.
     */
    public AttendanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Properties ordinals, because both readEntity
        // methods read by position. NOT NULL marks exactly the columns whose properties are
        // primitive long. Because _id is an INTEGER PRIMARY KEY, SQLite treats it as the rowid.
        db.execSQL("CREATE TABLE " + constraint + "'ATTENDANCE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'EMPLOYEE_ID' INTEGER NOT NULL ," + // 2: employeeId
                "'ATTENDANCE_DATE' INTEGER," + // 3: attendanceDate
                "'BREAK1' INTEGER," + // 4: break1
                "'BREAK1_END' INTEGER," + // 5: break1End
                "'BREAK1_LABEL' TEXT," + // 6: break1Label
                "'BREAK1_START' INTEGER," + // 7: break1Start
                "'BREAK2' INTEGER," + // 8: break2
                "'BREAK2_END' INTEGER," + // 9: break2End
                "'BREAK2_LABEL' TEXT," + // 10: break2Label
                "'BREAK2_START' INTEGER," + // 11: break2Start
                "'BREAK3' INTEGER," + // 12: break3
                "'BREAK3_END' INTEGER," + // 13: break3End
                "'BREAK3_LABEL' TEXT," + // 14: break3Label
                "'BREAK3_START' INTEGER," + // 15: break3Start
                "'BREAK4' INTEGER," + // 16: break4
                "'BREAK4_END' INTEGER," + // 17: break4End
                "'BREAK4_LABEL' TEXT," + // 18: break4Label
                "'BREAK4_START' INTEGER," + // 19: break4Start
                "'BREAK5' INTEGER," + // 20: break5
                "'BREAK5_END' INTEGER," + // 21: break5End
                "'BREAK5_LABEL' TEXT," + // 22: break5Label
                "'BREAK5_START' INTEGER," + // 23: break5Start
                "'EXCUSED_ABSENCE' INTEGER," + // 24: excusedAbsence
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 25: isArchived
                "'IS_DIRTY' INTEGER," + // 26: isDirty
                "'LAST_SYNCED_ON' INTEGER," + // 27: lastSyncedOn
                "'SHIFT_END' INTEGER," + // 28: shiftEnd
                "'SHIFT_START' INTEGER," + // 29: shiftStart
                "'SYNC_ATTEMPTS' INTEGER," + // 30: syncAttempts
                "'TARDY' INTEGER," + // 31: tardy
                "'UNEXCUSED_ABSENCE' INTEGER," + // 32: unexcusedAbsence
                "'VERSION' INTEGER," + // 33: version
                "'GROUP_ID' INTEGER NOT NULL," + //34: group id
                "'EXTRA_BREAK' INTEGER," + //35: extraBreak
                "'EXTRA_BREAK_END' INTEGER," + //36: extraBreakEnd
                "'EXTRA_BREAK_LABEL' TEXT," + //37: extraBreakLabel
                "'EXTRA_BREAK_START' INTEGER," + //38: extraBreakStart
                "'SHIFT_TIME_ID' INTEGER NOT NULL," + //39:shiftTimeId
                "'BREAK_ONE_ID' INTEGER NOT NULL," + //40:breakOneId
                "'BREAK_TWO_ID' INTEGER NOT NULL," + //41:breakTwoId
                "'BREAK_THREE_ID' INTEGER NOT NULL," + //42:breakThreeId
                "'BREAK_FOUR_ID' INTEGER NOT NULL," + //43:breakFourId
                "'BREAK_FIVE_ID' INTEGER NOT NULL," + //44:breakFiveId
                "'EXTRA_BREAK_ID' INTEGER NOT NULL," + //45:extraBreakId
                "'IS_FROM_PUNCH_CLOCK' INTEGER DEFAULT 0);"); // 46: isFromPunchClock
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table raises no SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTENDANCE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Attendance entity) {
        // The statement is reused across entities. Fields that are null on this entity are skipped
        // below, so clearing first makes them go in as SQL NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Each bind index is the ordinal plus one, because SQLite parameters start at 1. A null id
        // stays NULL, so on insert SQLite assigns the next rowid to _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // employeeId is a primitive and is always bound, which keeps the EMPLOYEE_ID NOT NULL
        // constraint satisfied.
        stmt.bindLong(3, entity.getEmployeeId());
 
        Long attendanceDate = entity.getAttendanceDate();
        if (attendanceDate != null) {
            stmt.bindLong(4, attendanceDate);
        }
 
        Boolean break1 = entity.getBreak1();
        if (break1 != null) {
            // The Boolean is stored as 1 or 0. This is the same encoding readEntity decodes with
            // getShort != 0.
            stmt.bindLong(5, break1 ? 1L: 0L);
        }
 
        Long break1End = entity.getBreak1End();
        if (break1End != null) {
            stmt.bindLong(6, break1End);
        }
 
        String break1Label = entity.getBreak1Label();
        if (break1Label != null) {
            stmt.bindString(7, break1Label);
        }
 
        Long break1Start = entity.getBreak1Start();
        if (break1Start != null) {
            stmt.bindLong(8, break1Start);
        }
 
        Boolean break2 = entity.getBreak2();
        if (break2 != null) {
            stmt.bindLong(9, break2 ? 1L: 0L);
        }
 
        Long break2End = entity.getBreak2End();
        if (break2End != null) {
            stmt.bindLong(10, break2End);
        }
 
        String break2Label = entity.getBreak2Label();
        if (break2Label != null) {
            stmt.bindString(11, break2Label);
        }
 
        Long break2Start = entity.getBreak2Start();
        if (break2Start != null) {
            stmt.bindLong(12, break2Start);
        }
 
        Boolean break3 = entity.getBreak3();
        if (break3 != null) {
            stmt.bindLong(13, break3 ? 1L: 0L);
        }
 
        Long break3End = entity.getBreak3End();
        if (break3End != null) {
            stmt.bindLong(14, break3End);
        }
 
        String break3Label = entity.getBreak3Label();
        if (break3Label != null) {
            stmt.bindString(15, break3Label);
        }
 
        Long break3Start = entity.getBreak3Start();
        if (break3Start != null) {
            stmt.bindLong(16, break3Start);
        }
 
        Boolean break4 = entity.getBreak4();
        if (break4 != null) {
            stmt.bindLong(17, break4 ? 1L: 0L);
        }
 
        Long break4End = entity.getBreak4End();
        if (break4End != null) {
            stmt.bindLong(18, break4End);
        }
 
        String break4Label = entity.getBreak4Label();
        if (break4Label != null) {
            stmt.bindString(19, break4Label);
        }
 
        Long break4Start = entity.getBreak4Start();
        if (break4Start != null) {
            stmt.bindLong(20, break4Start);
        }
 
        Boolean break5 = entity.getBreak5();
        if (break5 != null) {
            stmt.bindLong(21, break5 ? 1L: 0L);
        }
 
        Long break5End = entity.getBreak5End();
        if (break5End != null) {
            stmt.bindLong(22, break5End);
        }
 
        String break5Label = entity.getBreak5Label();
        if (break5Label != null) {
            stmt.bindString(23, break5Label);
        }
 
        Long break5Start = entity.getBreak5Start();
        if (break5Start != null) {
            stmt.bindLong(24, break5Start);
        }
 
        Boolean excusedAbsence = entity.getExcusedAbsence();
        if (excusedAbsence != null) {
            stmt.bindLong(25, excusedAbsence ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(26, isArchived ? 1L: 0L);
        }
 
        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(27, isDirty ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(28, lastSyncedOn);
        }
 
        Long shiftEnd = entity.getShiftEnd();
        if (shiftEnd != null) {
            stmt.bindLong(29, shiftEnd);
        }
 
        Long shiftStart = entity.getShiftStart();
        if (shiftStart != null) {
            stmt.bindLong(30, shiftStart);
        }
 
        Integer syncAttempts = entity.getSyncAttempts();
        if (syncAttempts != null) {
            // The Integer is widened to long for bindLong, and the INTEGER column keeps the full
            // value.
            stmt.bindLong(31, syncAttempts);
        }
 
        Boolean tardy = entity.getTardy();
        if (tardy != null) {
            stmt.bindLong(32, tardy ? 1L: 0L);
        }
 
        Boolean unexcusedAbsence = entity.getUnexcusedAbsence();
        if (unexcusedAbsence != null) {
            stmt.bindLong(33, unexcusedAbsence ? 1L: 0L);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(34, version);
        }
        // groupId is a primitive and is always bound, which satisfies GROUP_ID NOT NULL.
        stmt.bindLong(35, entity.getGroupId());

        Boolean extraBreak = entity.getExtraBreak();
        if (extraBreak != null) {
            stmt.bindLong(36, extraBreak ? 1L: 0L);
        }

        Long extraBreakEnd = entity.getExtraBreakEnd();
        if (extraBreakEnd != null) {
            stmt.bindLong(37, extraBreakEnd);
        }

        String extraBreakLabel = entity.getExtraBreakLabel();
        if (extraBreakLabel != null) {
            stmt.bindString(38, extraBreakLabel);
        }

        Long extraBreakStart = entity.getExtraBreakStart();
        if (extraBreakStart != null) {
            stmt.bindLong(39, extraBreakStart);
        }

        // All seven id fields are primitives and are always bound, at indices 40 to 46, which
        // match ordinals 39 to 45.
        stmt.bindLong(40, entity.getShiftTimeId());
        stmt.bindLong(41, entity.getBreakOneId());
        stmt.bindLong(42, entity.getBreakTwoId());
        stmt.bindLong(43, entity.getBreakThreeId());
        stmt.bindLong(44, entity.getBreakFourId());
        stmt.bindLong(45, entity.getBreakFiveId());
        stmt.bindLong(46, entity.getExtraBreakId());

        Boolean isFromPunchClock = entity.getIsFromPunchClock();
        if (isFromPunchClock != null) {
            // Index 47 is the last parameter and corresponds to ordinal 46.
            stmt.bindLong(47, isFromPunchClock ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Attendance entity) {
        // After the base handling, the entity receives this DAO's session. The session is null if
        // the one-argument constructor built this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the attendance block. Checking isNull first returns
        // null for a NULL _id instead of relying on getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Attendance readEntity(Cursor cursor, int offset) {
        // The offset marks where this table's columns begin in the row. Plain queries pass 0, and
        // loadCurrentDeep also passes 0 with the joined columns following. Arguments go to the
        // constructor in ordinal order, so its parameter order must match. A boolean column reads
        // true for any nonzero value, so a stored 2 also reads true. Primitive columns are read
        // without an isNull check.
        Attendance entity = new Attendance( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // employeeId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // attendanceDate
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // break1
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // break1End
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // break1Label
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // break1Start
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // break2
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // break2End
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // break2Label
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // break2Start
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // break3
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // break3End
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // break3Label
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // break3Start
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // break4
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // break4End
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // break4Label
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // break4Start
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // break5
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // break5End
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // break5Label
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // break5Start
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // excusedAbsence
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // isArchived
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // isDirty
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // lastSyncedOn
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // shiftEnd
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // shiftStart
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // syncAttempts
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // tardy
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // unexcusedAbsence
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // version
            cursor.getLong(offset + 34), // groupId
            cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0, // extraBreak
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // extraBreakEnd
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // extraBreakLabel
            cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // extraBreakStart
            cursor.getLong(offset + 39), // shiftTimeId
            cursor.getLong(offset + 40), // breakOneId
            cursor.getLong(offset + 41), // breakTwoId
            cursor.getLong(offset + 42), // breakThreeId
            cursor.getLong(offset + 43), // breakFourId
            cursor.getLong(offset + 44), // breakFiveId
            cursor.getLong(offset + 45), // extraBreakId
            cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) == 0 ? false : true // isFromPunchClock
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Attendance entity, int offset) {
        // This overwrites every field of an existing instance, including the id, using the same
        // positions and conversions as the constructor path. A NULL column therefore clears any
        // older value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmployeeId(cursor.getLong(offset + 2));
        entity.setAttendanceDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBreak1(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setBreak1End(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setBreak1Label(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBreak1Start(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setBreak2(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setBreak2End(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setBreak2Label(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBreak2Start(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setBreak3(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setBreak3End(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setBreak3Label(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBreak3Start(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setBreak4(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setBreak4End(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setBreak4Label(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBreak4Start(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setBreak5(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setBreak5End(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setBreak5Label(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBreak5Start(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setExcusedAbsence(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setIsArchived(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setIsDirty(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setShiftEnd(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setShiftStart(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setSyncAttempts(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setTardy(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setUnexcusedAbsence(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setVersion(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setGroupId(cursor.getLong(offset + 34));
        entity.setExtraBreak(cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0);
        entity.setExtraBreakEnd(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setExtraBreakLabel(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setExtraBreakStart(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
        entity.setShiftTimeId(cursor.getLong(offset + 39));
        entity.setBreakOneId(cursor.getLong(offset + 40));
        entity.setBreakTwoId(cursor.getLong(offset + 41));
        entity.setBreakThreeId(cursor.getLong(offset + 42));
        entity.setBreakFourId(cursor.getLong(offset + 43));
        entity.setBreakFiveId(cursor.getLong(offset + 44));
        entity.setExtraBreakId(cursor.getLong(offset + 45));
        entity.setIsFromPunchClock(cursor.isNull(offset + 46) ? null : cursor.getShort(offset + 46) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Attendance entity, long rowId) {
        // Because _id aliases the rowid, the rowid SQLite returns after insert is the new key.
        // Writing it into the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Attendance entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Attendance instances are mutable, as updateKeyAfterInsert and the in-place readEntity
        // both require, since they change existing objects.
        return true;
    }
    
    /**
     * The join prefix is built on first use and reused afterwards. It depends only on the column
     * lists, so building it twice gives the same text.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The alias order T, T0, T1 sets the offsets loadCurrentDeep uses. For example, the 47
            // attendance columns take positions 0 to 46, so the employee columns start at 47.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEmployeeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGroupsDao().getAllColumns());
            // LEFT JOIN keeps attendance rows whose employee or group row is missing. In that case
            // the joined columns come back NULL.
            builder.append(" FROM ATTENDANCE T");
            builder.append(" LEFT JOIN EMPLOYEE T0 ON T.'EMPLOYEE_ID'=T0.'_id'");
            builder.append(" LEFT JOIN GROUPS T1 ON T.'GROUP_ID'=T1.'_id'");
            // The trailing space lets loadDeep append "WHERE " and lets queryDeep append caller
            // text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Attendance loadCurrentDeep(Cursor cursor, boolean lock) {
        // The attendance is read from position 0, and the lock flag is passed on to the base
        // loadCurrent.
        Attendance entity = loadCurrent(cursor, 0, lock);
        // The offset skips the attendance columns. The employee block comes next, then the group
        // block, in the order getSelectDeep listed them.
        int offset = getAllColumns().length;

        Employee employee = loadCurrentOther(daoSession.getEmployeeDao(), cursor, offset);
         // For a LEFT JOIN row with no match, loadCurrentOther can return null, and the employee
         // relation on the entity is then left unchanged.
         if(employee != null) {
            entity.setEmployee(employee);
        }
        // The offset advances by the employee column count. For example, if EmployeeDao had 10
        // columns, the group block would start at 57.
        offset += daoSession.getEmployeeDao().getAllColumns().length;

        Groups groups = loadCurrentOther(daoSession.getGroupsDao(), cursor, offset);
        // As with the employee, a missing group leaves the relation unset rather than storing
        // null.
        if(groups !=null){
            entity.setGroups(groups);
        }
        offset += daoSession.getGroupsDao().getAllColumns().length;

        return entity;    
    }

    public Attendance loadDeep(Long key) {
        // This fails unless the table has exactly one primary-key column, and here that column is
        // _id.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // This appends the T._id = ? condition, which the key argument fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string selection argument for the single placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null. More than one row throws with the actual count, for example
            // "count was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this method holds no identity-scope lock of its own.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally releases the cursor on every path, including the null return and
            // the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Attendance objects. */
    public List<Attendance> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and the identity-scope reservation.
        int count = cursor.getCount();
        List<Attendance> list = new ArrayList<Attendance>(count);
        
        // An empty cursor returns an empty list without locking the scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock is held for the whole loop. That is why each row calls loadCurrentDeep
                // with lock false instead of locking per row.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Attendance> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether reading succeeds or throws, so callers of this method
            // must not reuse it.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Attendance> queryDeep(String where, String... selectionArg) {
        // The where text is appended as-is after the prefix's trailing space. It must supply its
        // own keyword, such as WHERE, and refer to columns through the aliases T, T0 and T1. The
        // selectionArg values fill its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /**
     * Each relationship gets one query template, built on first use and then shared by all
     * threads.
     */
    private Query<Attendance> employee_AttendanceListQuery;
    private Query<Attendance> groups_AttendanceQuery;

    /** Internal query to resolve the attendance to-many relationship of Employee. */
    public List<Attendance> _queryEmployee_AttendanceList(long employeeId) {
        // Building under synchronized(this) ensures only one template is created. The eq(null)
        // condition is just a placeholder that becomes parameter 0.
        synchronized (this) {
            if (employee_AttendanceListQuery == null) {
                QueryBuilder<Attendance> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EmployeeId.eq(null));
                employee_AttendanceListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting the parameter does not
        // disturb other threads. For example, employeeId 42 returns every attendance with
        // EMPLOYEE_ID 42, or an empty list if there are none.
        Query<Attendance> query = employee_AttendanceListQuery.forCurrentThread();
        query.setParameter(0, employeeId);
        return query.list();
    }

    /** Internal query to resolve the attendance to-many relationship of Groups. */
    public List<Attendance> _queryGroups_Attendance(long groupId) {
        // This follows the employee method, with its own template filtering on GROUP_ID.
        synchronized (this) {
            if (groups_AttendanceQuery == null) {
                QueryBuilder<Attendance> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupId.eq(null));
                groups_AttendanceQuery = queryBuilder.build();
            }
        }
        Query<Attendance> query = groups_AttendanceQuery.forCurrentThread();
        // Parameter 0 is the placeholder from the eq(null) condition, now set to the requested
        // group id.
        query.setParameter(0, groupId);
        return query.list();
    }
}

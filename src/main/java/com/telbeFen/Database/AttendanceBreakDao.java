/*
 * Stores AttendanceBreak objects as rows of the ATTENDANCE_BREAK SQLite table through greenDAO's
 * AbstractDao. It creates and drops the table, binds entity fields to statement slots when
 * writing, and rebuilds entities from cursor columns when reading. Column positions are fixed by
 * the Properties indexes, and every read and write path depends on that order. Nullable fields are
 * written only when non-null and read back as null from NULL columns, and booleans are stored as
 * 0/1 integers. It also serves the per-attendance list of breaks through a cached query, and
 * offers "deep" loads that LEFT JOIN the ATTENDANCE table so each break comes back with its
 * Attendance attached. Both of these rely on the session passed to the two-argument constructor.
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
 * DAO for table "ATTENDANCE_BREAK".
*/
public class AttendanceBreakDao extends AbstractDao<AttendanceBreak, Long> implements IBaseDAO {

    public static final String TABLENAME = "ATTENDANCE_BREAK";

    /**
     * Properties of entity AttendanceBreak.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. bindValues uses index+1 as the
         * bind slot, and readEntity reads column offset+index. Id is the primary key and maps to
         * the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * AttendanceId is a primitive long, so it can never be null. It is bound without a null
         * check and read without an isNull test, which matches its NOT NULL column.
         */
        public final static Property AttendanceId = new Property(2, long.class, "attendanceId", false, "ATTENDANCE_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * The Boolean properties are stored as INTEGER columns holding 1 or 0. A Java null is
         * stored as SQL NULL.
         */
        public final static Property IsTaken = new Property(4, Boolean.class, "isTaken", false, "IS_TAKEN");
        public final static Property StartTime = new Property(5, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, Long.class, "endTime", false, "END_TIME");
        public final static Property StartTimeCapturedOnUtc = new Property(7, Long.class, "startTimeCapturedOnUtc", false, "START_TIME_CAPTURED_ON_UTC");
        public final static Property EndTimeCapturedOnUtc = new Property(8, Long.class, "endTimeCapturedOnUtc", false, "END_TIME_CAPTURED_ON_UTC");
        public final static Property StartTimeLatitude = new Property(9, Double.class, "startTimeLatitude", false, "START_TIME_LATITUDE");
        public final static Property StartTimeLongitude = new Property(10, Double.class, "startTimeLongitude", false, "START_TIME_LONGITUDE");
        public final static Property EndTimeLatitude = new Property(11, Double.class, "endTimeLatitude", false, "END_TIME_LATITUDE");
        public final static Property EndTimeLongitude = new Property(12, Double.class, "endTimeLongitude", false, "END_TIME_LONGITUDE");
        public final static Property StartTimePhotoToken = new Property(13, String.class, "startTimePhotoToken", false, "START_TIME_PHOTO_TOKEN");
        public final static Property EndTimePhotoToken = new Property(14, String.class, "endTimePhotoToken", false, "END_TIME_PHOTO_TOKEN");
        public final static Property StartTimePhotoPath = new Property(15, String.class, "startTimePhotoPath", false, "START_TIME_PHOTO_PATH");
        public final static Property EndTimePhotoPath = new Property(16, String.class, "endTimePhotoPath", false, "END_TIME_PHOTO_PATH");
        public final static Property IsStartTimePhotoSynced = new Property(17, Boolean.class, "isStartTimePhotoSynced", false, "IS_START_TIME_PHOTO_SYNCED");
        public final static Property IsEndTimePhotoSynced = new Property(18, Boolean.class, "isEndTimePhotoSynced", false, "IS_END_TIME_PHOTO_SYNCED");
        public final static Property IsArchived = new Property(19, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(20, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property IsStartTimePhotoDownloaded = new Property(21, Boolean.class, "isStartTimePhotoDownloaded", false, "IS_START_TIME_PHOTO_DOWNLOADED");
        public final static Property IsEndTimePhotoDownloaded = new Property(22, Boolean.class, "isEndTimePhotoDownloaded", false, "IS_END_TIME_PHOTO_DOWNLOADED");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity, getSelectDeep and
     * loadCurrentDeep read it, so deep loads need the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first relationship lookup and then reused. Each call takes a per-thread
     * copy of it instead of changing it directly.
     */
    private Query<AttendanceBreak> attendance_AttendanceBreakListQuery;

    public AttendanceBreakDao(DaoConfig config) {
        super(config);
    }
    
    public AttendanceBreakDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS
        // 'ATTENDANCE_BREAK' (...)", so calling it on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties indexes, because reads address columns
        // by position, not by name. Columns declared with DEFAULT 0 get that value only when an
        // insert omits them entirely. The bound NULLs that bindValues leaves for null fields do
        // not trigger the default.
        db.execSQL("CREATE TABLE " + constraint + "'ATTENDANCE_BREAK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'ATTENDANCE_ID' INTEGER NOT NULL ," + // 2: attendanceId
                "'NAME' TEXT," + // 3: name
                "'IS_TAKEN' INTEGER INTEGER DEFAULT 0," + // 4: isTaken
                "'START_TIME' INTEGER," + // 5: startTime
                "'END_TIME' INTEGER," + // 6: endTime
                "'START_TIME_CAPTURED_ON_UTC' INTEGER," + // 7: startTimeCapturedOnUtc
                "'END_TIME_CAPTURED_ON_UTC' INTEGER," + // 8: endTimeCapturedOnUtc
                "'START_TIME_LATITUDE' REAL DEFAULT 0," + // 9: startTimeLatitude
                "'START_TIME_LONGITUDE' REAL DEFAULT 0," + // 10: startTimeLongitude
                "'END_TIME_LATITUDE' REAL DEFAULT 0," + // 11: endTimeLatitude
                "'END_TIME_LONGITUDE' REAL DEFAULT 0," + // 12: endTimeLongitude
                "'START_TIME_PHOTO_TOKEN' TEXT," + // 13: startTimePhotoToken
                "'END_TIME_PHOTO_TOKEN' TEXT," + // 14: endTimePhotoToken
                "'START_TIME_PHOTO_PATH' TEXT," + // 15: startTimePhotoPath
                "'END_TIME_PHOTO_PATH' TEXT," + // 16: endTimePhotoPath
                "'IS_START_TIME_PHOTO_SYNCED' INTEGER DEFAULT 0," + // 17: isStartTimePhotoSynced
                "'IS_END_TIME_PHOTO_SYNCED' INTEGER DEFAULT 0," + // 18: isEndTimePhotoSynced
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 19: isArchived
                "'LAST_SYNCED_ON' INTEGER," + // 20: lastSyncedOn
                "'IS_START_TIME_PHOTO_DOWNLOADED' INTEGER DEFAULT 0," + // 21: isStartTimePhotoDownloaded
                "'IS_END_TIME_PHOTO_DOWNLOADED'  INTEGER DEFAULT 0" + // 22: isEndTimePhotoDownloaded
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws from execSQL instead of being
        // ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTENDANCE_BREAK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AttendanceBreak entity) {
        // Null fields below are skipped rather than bound. Clearing first turns those skipped
        // slots into NULL. Without it, a reused statement would keep the previous entity's values
        // in them.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, so SQLite picks the row id on insert.
        // updateKeyAfterInsert then copies that id back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // Always bound, because the primitive getter cannot return null.
        stmt.bindLong(3, entity.getAttendanceId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Boolean isTaken = entity.isTaken();
        if (isTaken != null) {
            // Converts the Boolean to an integer, so true is stored as 1 and false as 0. The same
            // pattern is used for every Boolean field below.
            stmt.bindLong(5, isTaken ? 1L: 0L);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime);
        }
 
        Long startTimeCapturedOnUtc = entity.getStartTimeCapturedOnUtc();
        if (startTimeCapturedOnUtc != null) {
            stmt.bindLong(8, startTimeCapturedOnUtc);
        }
 
        Long endTimeCapturedOnUtc = entity.getEndTimeCapturedOnUtc();
        if (endTimeCapturedOnUtc != null) {
            stmt.bindLong(9, endTimeCapturedOnUtc);
        }
 
        Double startTimeLatitude = entity.getStartTimeLatitude();
        if (startTimeLatitude != null) {
            stmt.bindDouble(10, startTimeLatitude);
        }
 
        Double startTimeLongitude = entity.getStartTimeLongitude();
        if (startTimeLongitude != null) {
            stmt.bindDouble(11, startTimeLongitude);
        }
 
        Double endTimeLatitude = entity.getEndTimeLatitude();
        if (endTimeLatitude != null) {
            stmt.bindDouble(12, endTimeLatitude);
        }
 
        Double endTimeLongitude = entity.getEndTimeLongitude();
        if (endTimeLongitude != null) {
            stmt.bindDouble(13, endTimeLongitude);
        }
 
        String startTimePhotoToken = entity.getStartTimePhotoToken();
        if (startTimePhotoToken != null) {
            stmt.bindString(14, startTimePhotoToken);
        }
 
        String endTimePhotoToken = entity.getEndTimePhotoToken();
        if (endTimePhotoToken != null) {
            stmt.bindString(15, endTimePhotoToken);
        }
 
        String startTimePhotoPath = entity.getStartTimePhotoPath();
        if (startTimePhotoPath != null) {
            stmt.bindString(16, startTimePhotoPath);
        }
 
        String endTimePhotoPath = entity.getEndTimePhotoPath();
        if (endTimePhotoPath != null) {
            stmt.bindString(17, endTimePhotoPath);
        }
 
        Boolean isStartTimePhotoSynced = entity.isStartTimePhotoSynced();
        if (isStartTimePhotoSynced != null) {
            stmt.bindLong(18, isStartTimePhotoSynced ? 1L: 0L);
        }
 
        Boolean isEndTimePhotoSynced = entity.isEndTimePhotoSynced();
        if (isEndTimePhotoSynced != null) {
            stmt.bindLong(19, isEndTimePhotoSynced ? 1L: 0L);
        }
 
        Boolean isArchived = entity.isArchived();
        if (isArchived != null) {
            stmt.bindLong(20, isArchived ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(21, lastSyncedOn);
        }
 
        Boolean isStartTimePhotoDownloaded = entity.isStartTimePhotoDownloaded();
        if (isStartTimePhotoDownloaded != null) {
            stmt.bindLong(22, isStartTimePhotoDownloaded ? 1L: 0L);
        }
 
        Boolean isEndTimePhotoDownloaded = entity.isEndTimePhotoDownloaded();
        if (isEndTimePhotoDownloaded != null) {
            stmt.bindLong(23, isEndTimePhotoDownloaded ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(AttendanceBreak entity) {
        super.attachEntity(entity);
        // Gives each entity the session this DAO was built with, which is null under the
        // one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the id in the first column of the row section starting at offset. A NULL id
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AttendanceBreak readEntity(Cursor cursor, int offset) {
        // The offset lets this reader start partway into a wider row. The entity occupies columns
        // offset through offset+22. Booleans are rebuilt with getShort != 0, so a stored 1 gives
        // true, 0 gives false and NULL gives null.
        AttendanceBreak entity = new AttendanceBreak( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // attendanceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isTaken
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // endTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // startTimeCapturedOnUtc
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // endTimeCapturedOnUtc
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // startTimeLatitude
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // startTimeLongitude
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // endTimeLatitude
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // endTimeLongitude
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // startTimePhotoToken
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // endTimePhotoToken
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // startTimePhotoPath
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // endTimePhotoPath
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isStartTimePhotoSynced
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isEndTimePhotoSynced
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isArchived
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // lastSyncedOn
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // isStartTimePhotoDownloaded
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0 // isEndTimePhotoDownloaded
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttendanceBreak entity, int offset) {
        // Overwrites every field of an existing instance in place, including its id, using the
        // same column positions and null handling as the constructor-based reader above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAttendanceId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTaken(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStartTimeCapturedOnUtc(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEndTimeCapturedOnUtc(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setStartTimeLatitude(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setStartTimeLongitude(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setEndTimeLatitude(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setEndTimeLongitude(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setStartTimePhotoToken(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEndTimePhotoToken(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStartTimePhotoPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEndTimePhotoPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStartTimePhotoSynced(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setEndTimePhotoSynced(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setIsArchived(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setStartTimePhotoDownloaded(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setEndTimePhotoDownloaded(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AttendanceBreak entity, long rowId) {
        // Stores the row id from the insert back on the entity, so later updates and deletes by
        // key find the same row. For example, an insert that SQLite assigns row id 7 leaves the
        // entity with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AttendanceBreak entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update operations run for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "attendanceBreakList" to-many relationship of Attendance. */
    public List<AttendanceBreak> _queryAttendance_AttendanceBreakList(long attendanceId) {
        // The lock ensures the shared query is built only once, even when several threads reach
        // this method at the same time.
        synchronized (this) {
            if (attendance_AttendanceBreakListQuery == null) {
                QueryBuilder<AttendanceBreak> queryBuilder = queryBuilder();
                // Passing null creates a parameter placeholder in the WHERE clause. The real
                // attendance id is filled in on each call through setParameter(0, ...).
                queryBuilder.where(Properties.AttendanceId.eq(null));
                attendance_AttendanceBreakListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // here cannot change a lookup running on another thread.
        Query<AttendanceBreak> query = attendance_AttendanceBreakListQuery.forCurrentThread();
        query.setParameter(0, attendanceId);
        // Returns every break whose ATTENDANCE_ID equals the argument, or an empty list when there
        // are none.
        return query.list();
    }

    /**
     * Cached text of the deep SELECT. It is built on first use and reused by loadDeep and
     * queryDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The break's own columns come first under alias T, followed by the attendance columns
            // under alias T0. That is why loadCurrentDeep finds the attendance columns starting at
            // getAllColumns().length.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAttendanceDao().getAllColumns());
            builder.append(" FROM ATTENDANCE_BREAK T");
            // A LEFT JOIN keeps breaks that have no matching attendance row. For those rows, all
            // T0 columns come back as NULL.
            builder.append(" LEFT JOIN ATTENDANCE T0 ON T.'ATTENDANCE_ID'=T0.'_id'");
            // The trailing space lets callers append "WHERE ..." directly to the cached text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AttendanceBreak loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the break from the T columns starting at position 0. The lock flag says whether
        // the identity scope must be locked for this single read.
        AttendanceBreak entity = loadCurrent(cursor, 0, lock);
        // With the 23 properties above, this offset is 23, which is where the T0 columns begin in
        // the joined row.
        int offset = getAllColumns().length;

        // Reads the joined ATTENDANCE columns from that offset through the attendance DAO. Only a
        // non-null result is attached to the break.
        Attendance attendance = loadCurrentOther(daoSession.getAttendanceDao(), cursor, offset);
         if(attendance != null) {
            entity.setAttendance(attendance);
        }

        return entity;    
    }


    /** Reads a "deep exactly one" relationship incl. all connected entities. The returned entry has all connected entities. */
    public AttendanceBreak loadDeep(Long key) {
        // This method requires a single-column primary key. A null key returns null without
        // querying the database.
        assertSinglePk();
        if (key == null) { return null; }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder for each primary key column of T. This gives
        // a clause matching T's _id to the bound argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument, so key 42 is bound as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null. If the cursor is positioned on the first row but not
            // the last, there were at least two rows, and the method throws with the actual count,
            // for example "count was 2".
            if (!cursor.moveToFirst()) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single read does not hold the identity-scope lock
            // already.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new AttendanceBreak objects. */
    public List<AttendanceBreak> loadAllDeepFromCursor(Cursor cursor) {
        // Pre-sizes the list to the row count, so a cursor with 10 rows allocates room for 10
        // entities at once.
        int count = cursor.getCount();
        List<AttendanceBreak> list = new ArrayList<AttendanceBreak>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for every row.
            // Because of this, each loadCurrentDeep call below passes lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in a finally block, so an exception while reading a row still
                // releases the identity-scope lock.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor skips the loop and returns an empty list, without touching the identity
        // scope.
        return list;
    }
    
    /**
     * Closes the cursor even when reading fails, because the cursor is owned by this call and is
     * not returned to the caller.
     */
    protected List<AttendanceBreak> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AttendanceBreak> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the deep SELECT, so it must begin with "WHERE"
        // or another clause keyword. Columns should be qualified with T or T0, since both tables
        // have an _id column. For example, queryDeep("WHERE T.ATTENDANCE_ID=?", "5") loads the
        // breaks of attendance 5, each with its attendance attached.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

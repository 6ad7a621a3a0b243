/*
 * Maps Punch objects to and from the PUNCH table of an Android SQLite database, using greenDAO's
 * AbstractDao. Writes go through bindValues, which fills an insert or update statement with one
 * column per Properties ordinal. Reads go through readEntity, which walks the same ordinals from a
 * cursor offset. The three _query methods each build one filtered Query on first use, cache it,
 * and then rerun it with a new parameter. The deep-load methods build a single SELECT that LEFT
 * JOINs the related tables. They then read each result row in fixed column blocks and attach the
 * related objects to the Punch, and they need the DaoSession passed to the two-argument
 * constructor.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "PUNCH".
*/
public class PunchDao extends AbstractDao<Punch, Long> {

    /**
     * Table name used in the SQL below; the CREATE, DROP and deep SELECT statements spell it out
     * literally rather than reading this constant.
     */
    public static final String TABLENAME = "PUNCH";

    /**
     * Properties of entity Punch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal. It matches the column position in
         * createTable, the statement index in bindValues (ordinal + 1) and the cursor position in
         * readEntity (offset + ordinal). Reordering or inserting a property means changing all
         * four places together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * EmployeeId through PunchClockId use primitive long and map to NOT NULL columns, so a
         * Punch always carries a value for each of them, and bindValues binds them without a null
         * check.
         */
        public final static Property EmployeeId = new Property(2, long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property UserId = new Property(3, long.class, "userId", false, "USER_ID");
        public final static Property PunchIntervalId = new Property(4, long.class, "punchIntervalId", false, "PUNCH_INTERVAL_ID");
        public final static Property CommentId = new Property(5, long.class, "commentId", false, "COMMENT_ID");
        public final static Property PunchClockId = new Property(6, long.class, "punchClockId", false, "PUNCH_CLOCK_ID");
        public final static Property CreatedOn = new Property(7, Long.class, "createdOn", false, "CREATED_ON");
        /**
         * The four Boolean flags are stored as INTEGER 0 or 1, and a null flag is stored as SQL
         * NULL.
         */
        public final static Property IsArchived = new Property(8, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsMissedPunch = new Property(9, Boolean.class, "isMissedPunch", false, "IS_MISSED_PUNCH");
        public final static Property IsPunchOut = new Property(10, Boolean.class, "isPunchOut", false, "IS_PUNCH_OUT");
        public final static Property IsTimeCardPunch = new Property(11, Boolean.class, "isTimeCardPunch", false, "IS_TIME_CARD_PUNCH");
        public final static Property LastModifiedOn = new Property(12, Long.class, "lastModifiedOn", false, "LAST_MODIFIED_ON");
        /**
         * Latitude and longitude are Float in Java but REAL in SQLite; they are written with
         * bindDouble and read back with getFloat.
         */
        public final static Property Latitude = new Property(13, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(14, Float.class, "longitude", false, "LONGITUDE");
        public final static Property MissedPunchAp = new Property(15, Long.class, "missedPunchAp", false, "MISSED_PUNCH_AP");
        public final static Property PhotoApprovedOn = new Property(16, Long.class, "photoApprovedOn", false, "PHOTO_APPROVED_ON");
        public final static Property PunchMethod = new Property(17, Integer.class, "punchMethod", false, "PUNCH_METHOD");
        public final static Property PunchTime = new Property(18, Long.class, "time", false, "PUNCH_TIME");
        public final static Property SyncAttempts = new Property(19, Integer.class, "syncAttempts", false, "SYNC_ATTEMPTS");
        public final static Property SyncDate = new Property(20, Long.class, "syncDate", false, "SYNC_DATE");
        public final static Property Version = new Property(21, Long.class, "version", false, "VERSION");
    };

    /**
     * Set only by the two-argument constructor, and null when the one-argument constructor is
     * used. attachEntity, getSelectDeep and loadCurrentDeep all read it, so deep loading works
     * only on a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Lazily built, cached queries, one per relationship lookup below. Each is guarded by
     * synchronized(this) while it is built.
     */
    private Query<Punch> employee_PunchListQuery;
    private Query<Punch> punchClock_PunchListQuery;
    private Query<Punch> user_MissedPunchApprovalsQuery;

    public PunchDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session so the deep-load code can reach the Comment,
     * Employee, PunchClock, PunchInterval and User DAOs.
     */
    public PunchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has PUNCH does not throw. Only _id may be null on insert; SQLite
        // then assigns it as the row id.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PUNCH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'EMPLOYEE_ID' INTEGER NOT NULL ," + // 2: employeeId
                "'USER_ID' INTEGER NOT NULL ," + // 3: userId
                "'PUNCH_INTERVAL_ID' INTEGER NOT NULL ," + // 4: punchIntervalId
                "'COMMENT_ID' INTEGER NOT NULL ," + // 5: commentId
                "'PUNCH_CLOCK_ID' INTEGER NOT NULL ," + // 6: punchClockId
                "'CREATED_ON' INTEGER," + // 7: createdOn
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 8: isArchived
                "'IS_MISSED_PUNCH' INTEGER," + // 9: isMissedPunch
                "'IS_PUNCH_OUT' INTEGER," + // 10: isPunchOut
                "'IS_TIME_CARD_PUNCH' INTEGER," + // 11: isTimeCardPunch
                "'LAST_MODIFIED_ON' INTEGER," + // 12: lastModifiedOn
                "'LATITUDE' REAL," + // 13: latitude
                "'LONGITUDE' REAL," + // 14: longitude
                "'MISSED_PUNCH_AP' INTEGER," + // 15: missedPunchAp
                "'PHOTO_APPROVED_ON' INTEGER," + // 16: photoApprovedOn
                "'PUNCH_METHOD' INTEGER," + // 17: punchMethod
                "'PUNCH_TIME' INTEGER," + // 18: time
                "'SYNC_ATTEMPTS' INTEGER," + // 19: syncAttempts
                "'SYNC_DATE' INTEGER," + // 20: syncDate
                "'VERSION' INTEGER);"); // 21: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUNCH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Punch entity) {
        // Clearing first leaves every parameter as NULL, so a skipped bind for a null field writes
        // SQL NULL instead of a value left over from the previous entity bound to this reused
        // statement.
        stmt.clearBindings();
 
        // A null id is left unbound, which inserts NULL into the INTEGER PRIMARY KEY. SQLite then
        // picks the key, and updateKeyAfterInsert copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // Indexes 3 to 7 are always bound because these getters return primitive longs matching
        // the NOT NULL columns.
        stmt.bindLong(3, entity.getEmployeeId());
        stmt.bindLong(4, entity.getUserId());
        stmt.bindLong(5, entity.getPunchIntervalId());
        stmt.bindLong(6, entity.getCommentId());
        stmt.bindLong(7, entity.getPunchClockId());
 
        Long createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(8, createdOn);
        }
 
        // true is bound as 1 and false as 0; readEntity turns any non-zero stored value back into
        // true.
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(9, isArchived ? 1L: 0L);
        }
 
        Boolean isMissedPunch = entity.getIsMissedPunch();
        if (isMissedPunch != null) {
            stmt.bindLong(10, isMissedPunch ? 1L: 0L);
        }
 
        Boolean isPunchOut = entity.getIsPunchOut();
        if (isPunchOut != null) {
            stmt.bindLong(11, isPunchOut ? 1L: 0L);
        }
 
        Boolean isTimeCardPunch = entity.getIsTimeCardPunch();
        if (isTimeCardPunch != null) {
            stmt.bindLong(12, isTimeCardPunch ? 1L: 0L);
        }
 
        Long lastModifiedOn = entity.getLastModifiedOn();
        if (lastModifiedOn != null) {
            stmt.bindLong(13, lastModifiedOn);
        }
 
        // The float is widened to double for binding. Values read back through getFloat are
        // narrowed to float again.
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(14, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(15, longitude);
        }
 
        Long missedPunchAp = entity.getMissedPunchAp();
        if (missedPunchAp != null) {
            stmt.bindLong(16, missedPunchAp);
        }
 
        Long photoApprovedOn = entity.getPhotoApprovedOn();
        if (photoApprovedOn != null) {
            stmt.bindLong(17, photoApprovedOn);
        }
 
        Integer punchMethod = entity.getPunchMethod();
        if (punchMethod != null) {
            stmt.bindLong(18, punchMethod);
        }
 
        Long punchTime = entity.getPunchTime();
        if (punchTime != null) {
            stmt.bindLong(19, punchTime);
        }
 
        Integer syncAttempts = entity.getSyncAttempts();
        if (syncAttempts != null) {
            stmt.bindLong(20, syncAttempts);
        }
 
        Long syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindLong(21, syncDate);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(22, version);
        }
    }

    @Override
    protected void attachEntity(Punch entity) {
        // Runs the base attach step first, then hands the entity this DAO's session. With the
        // one-argument constructor, the entity receives null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key is the first column of the row block starting at offset. A NULL there
        // yields a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Punch readEntity(Cursor cursor, int offset) {
        // Builds a new Punch from 22 consecutive columns starting at offset, so the same method
        // can read PUNCH columns that sit inside a wider joined row. Nullable columns become null
        // wrappers; the five NOT NULL ids are read directly.
        Punch entity = new Punch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // employeeId
            cursor.getLong(offset + 3), // userId
            cursor.getLong(offset + 4), // punchIntervalId
            cursor.getLong(offset + 5), // commentId
            cursor.getLong(offset + 6), // punchClockId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // createdOn
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isArchived
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isMissedPunch
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isPunchOut
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isTimeCardPunch
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // lastModifiedOn
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // latitude
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // longitude
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // missedPunchAp
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // photoApprovedOn
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // punchMethod
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // time
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // syncAttempts
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // syncDate
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Punch entity, int offset) {
        // Overwrites every field of an existing Punch from the cursor, with the same column order
        // and null handling as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmployeeId(cursor.getLong(offset + 2));
        entity.setUserId(cursor.getLong(offset + 3));
        entity.setPunchIntervalId(cursor.getLong(offset + 4));
        entity.setCommentId(cursor.getLong(offset + 5));
        entity.setPunchClockId(cursor.getLong(offset + 6));
        entity.setCreatedOn(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsArchived(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsMissedPunch(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsPunchOut(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsTimeCardPunch(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setLastModifiedOn(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLatitude(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setLongitude(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setMissedPunchAp(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setPhotoApprovedOn(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setPunchMethod(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setPunchTime(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setSyncAttempts(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setSyncDate(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setVersion(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Punch entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Because _id is INTEGER PRIMARY KEY, it is
        // also the key, so an entity inserted with a null id and given row 42 ends up with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Punch entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on Punch rows, not only inserts
        // and deletes.
        return true;
    }
    
    /** Internal query to resolve the "employee_PunchList" to-many relationship of Employee. */
    public List<Punch> _queryEmployee_PunchList(long employeeId) {
        // The lock makes only one thread build and store the cached query, even if several call
        // this at once on first use.
        synchronized (this) {
            if (employee_PunchListQuery == null) {
                QueryBuilder<Punch> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real employee id is set each call
                // through setParameter.
                queryBuilder.where(Properties.EmployeeId.eq(null));
                employee_PunchListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance for the calling thread, so setting parameter 0
        // here does not change a query that another thread is running.
        Query<Punch> query = employee_PunchListQuery.forCurrentThread();
        query.setParameter(0, employeeId);
        return query.list();
    }

    /** Internal query to resolve the "punchClock_PunchList" to-many relationship of PunchClock. */
    public List<Punch> _queryPunchClock_PunchList(long punchClockId) {
        synchronized (this) {
            if (punchClock_PunchListQuery == null) {
                QueryBuilder<Punch> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PunchClockId.eq(null));
                punchClock_PunchListQuery = queryBuilder.build();
            }
        }
        // Same pattern as the employee lookup: cached on first use, then parameter 0 is set to the
        // punch clock id for this call.
        Query<Punch> query = punchClock_PunchListQuery.forCurrentThread();
        query.setParameter(0, punchClockId);
        return query.list();
    }

    /** Internal query to resolve the "user_MissedPunchApprovals" to-many relationship of User. */
    public List<Punch> _queryUser_MissedPunchApprovals(long userId) {
        synchronized (this) {
            if (user_MissedPunchApprovalsQuery == null) {
                QueryBuilder<Punch> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserId.eq(null));
                user_MissedPunchApprovalsQuery = queryBuilder.build();
            }
        }
        // Parameter 0 is bound to userId and filters on the USER_ID column, as built above.
        Query<Punch> query = user_MissedPunchApprovalsQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

 /**
  * Cached text of the joined SELECT; built once by getSelectDeep and reused by loadDeep and
  * queryDeep.
  */
 private String selectDeep;

	    /**
	     * Builds the SELECT on first call and returns the cached string afterwards. It reads the
	     * other DAOs' column lists through daoSession, so it needs a session-backed DAO.
	     */
	    protected String getSelectDeep() {
	        if (selectDeep == null) {
	            // Column blocks are appended in the order T, T0 to T6. loadCurrentDeep reads them
	            // back in exactly this order, adding each block's column count to the offset, so
	            // the two must change together.
	            StringBuilder builder = new StringBuilder("SELECT ");
	            SqlUtils.appendColumns(builder, "T", getAllColumns());
	            builder.append(',');
	            SqlUtils.appendColumns(builder, "T0", daoSession.getCommentDao().getAllColumns());
	            builder.append(',');
	            SqlUtils.appendColumns(builder, "T1", daoSession.getCommentDao().getAllColumns());
	            builder.append(',');
	            SqlUtils.appendColumns(builder, "T2", daoSession.getEmployeeDao().getAllColumns());
	            builder.append(',');
	            SqlUtils.appendColumns(builder, "T3", daoSession.getPunchClockDao().getAllColumns());
	            builder.append(',');
	            SqlUtils.appendColumns(builder, "T4", daoSession.getPunchIntervalDao().getAllColumns());
	            builder.append(',');
	            SqlUtils.appendColumns(builder, "T5", daoSession.getPunchIntervalDao().getAllColumns());
	            builder.append(',');
	            SqlUtils.appendColumns(builder, "T6", daoSession.getUserDao().getAllColumns());
	            // LEFT JOIN keeps every PUNCH row even when a related row is missing; the joined
	            // columns are then NULL for that alias.
	            builder.append(" FROM PUNCH T");
	            builder.append(" LEFT JOIN COMMENT T0 ON T.'COMMENT_ID'=T0.'_id'");
	            builder.append(" LEFT JOIN COMMENT T1 ON T.'COMMENT_ID'=T1.'_id'");
	            builder.append(" LEFT JOIN EMPLOYEE T2 ON T.'EMPLOYEE_ID'=T2.'_id'");
	            builder.append(" LEFT JOIN PUNCH_CLOCK T3 ON T.'PUNCH_CLOCK_ID'=T3.'_id'");
	            builder.append(" LEFT JOIN PUNCH_INTERVAL T4 ON T.'PUNCH_INTERVAL_ID'=T4.'_id'");
	            builder.append(" LEFT JOIN PUNCH_INTERVAL T5 ON T.'PUNCH_INTERVAL_ID'=T5.'_id'");
	            builder.append(" LEFT JOIN USER T6 ON T.'USER_ID'=T6.'_id'");
	            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
	            // queryDeep do.
	            builder.append(' ');
	            selectDeep = builder.toString();
	        }
	        return selectDeep;
	    }
	    
	    protected Punch loadCurrentDeep(Cursor cursor, boolean lock) {
	        // The Punch columns come first, at offset 0. With lock false, loadCurrent does not
	        // lock the identity scope itself; loadAllDeepFromCursor holds that lock around the
	        // whole loop.
	        Punch entity = loadCurrent(cursor, 0, lock);
	        // The first related block starts after the 22 PUNCH columns, so here offset is 22.
	        int offset = getAllColumns().length;

	        // loadCurrentOther returns null when the joined block has no row, and then the setter
	        // is skipped and the relation is left as it was.
	        Comment commentIn = loadCurrentOther(daoSession.getCommentDao(), cursor, offset);
	         if(commentIn != null) {
	            entity.setCommentIn(commentIn);
	        }
	        // Advancing by each DAO's column count keeps offset aligned with the next alias block
	        // in getSelectDeep.
	        offset += daoSession.getCommentDao().getAllColumns().length;

	        Comment commentOut = loadCurrentOther(daoSession.getCommentDao(), cursor, offset);
	         if(commentOut != null) {
	            entity.setCommentOut(commentOut);
	        }
	        offset += daoSession.getCommentDao().getAllColumns().length;

	        Employee employee = loadCurrentOther(daoSession.getEmployeeDao(), cursor, offset);
	         if(employee != null) {
	            entity.setEmployee(employee);
	        }
	        offset += daoSession.getEmployeeDao().getAllColumns().length;

	        PunchClock punchClock = loadCurrentOther(daoSession.getPunchClockDao(), cursor, offset);
	         if(punchClock != null) {
	            entity.setPunchClock(punchClock);
	        }
	        offset += daoSession.getPunchClockDao().getAllColumns().length;

	        PunchInterval inPunchInterval = loadCurrentOther(daoSession.getPunchIntervalDao(), cursor, offset);
	         if(inPunchInterval != null) {
	            entity.setInPunchInterval(inPunchInterval);
	        }
	        offset += daoSession.getPunchIntervalDao().getAllColumns().length;

	        PunchInterval outPunchInterval = loadCurrentOther(daoSession.getPunchIntervalDao(), cursor, offset);
	         if(outPunchInterval != null) {
	            entity.setOutPunchInterval(outPunchInterval);
	        }
	        offset += daoSession.getPunchIntervalDao().getAllColumns().length;

	        // User is the last block, so offset is not advanced after it.
	        User missedPunchApprovedBy = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
	         if(missedPunchApprovedBy != null) {
	            entity.setMissedPunchApprovedBy(missedPunchApprovedBy);
	        }

	        return entity;    
	    }
	    
	    public Punch loadDeep(Long key) {
	        // Deep loading by key needs a single-column primary key; a null key returns null
	        // without querying.
	        assertSinglePk();
	        if (key == null) {
	            return null;
	        }

	        // Copies the cached SELECT and adds a condition on T's primary key with one ?
	        // placeholder.
	        StringBuilder builder = new StringBuilder(getSelectDeep());
	        builder.append("WHERE ");
	        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
	        String sql = builder.toString();
	        
	        // The key is passed as a string argument to rawQuery and bound to that placeholder.
	        String[] keyArray = new String[] { key.toString() };
	        Cursor cursor = db.rawQuery(sql, keyArray);
	        
	        try {
	            // moveToFirst is false for an empty result, so a missing key gives null.
	            boolean available = cursor.moveToFirst();
	            if (!available) {
	                return null;
	            } else if (!cursor.isLast()) {
	                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
	            }
	            // lock is true because this single read is not inside a loop that already holds
	            // the identity-scope lock.
	            return loadCurrentDeep(cursor, true);
	        } finally {
	            // The finally block closes the cursor on every path, including the null return and
	            // the exception.
	            cursor.close();
	        }
	    }
	    
	    /** Reads all available rows from the given cursor and returns a list of new Punch objects. */
	    public List<Punch> loadAllDeepFromCursor(Cursor cursor) {
	        // count sizes the list and the identity-scope reservation up front.
	        int count = cursor.getCount();
	        List<Punch> list = new ArrayList<Punch>(count);
	        
	        // An empty cursor skips locking entirely and returns an empty list. This method does
	        // not close the cursor; loadDeepAllAndCloseCursor does.
	        if (cursor.moveToFirst()) {
	            // The identity-scope lock is taken once for all rows rather than per row, and the
	            // finally block below always releases it.
	            if (identityScope != null) {
	                identityScope.lock();
	                identityScope.reserveRoom(count);
	            }
	            try {
	                do {
	                    // Each iteration reads the row the cursor currently points at, so
	                    // moveToFirst above must succeed before the loop starts.
	                    list.add(loadCurrentDeep(cursor, false));
	                } while (cursor.moveToNext());
	            } finally {
	                if (identityScope != null) {
	                    identityScope.unlock();
	                }
	            }
	        }
	        return list;
	    }
	    
	    protected List<Punch> loadDeepAllAndCloseCursor(Cursor cursor) {
	        // Closes the cursor in the finally block even when reading a row throws.
	        try {
	            return loadAllDeepFromCursor(cursor);
	        } finally {
	            cursor.close();
	        }
	    }
	    

	    /** A raw-style query where you can pass any WHERE clause and arguments. */
	    public List<Punch> queryDeep(String where, String... selectionArg) {
	        // The where text is appended right after the cached SELECT and its trailing space. It
	        // must therefore start with WHERE or another clause and refer to PUNCH columns through
	        // alias T. For example, "WHERE T.'EMPLOYEE_ID'=?" with one selection argument.
	        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
	        return loadDeepAllAndCloseCursor(cursor);
	    }

}

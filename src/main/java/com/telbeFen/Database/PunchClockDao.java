/*
 * Maps PunchClock objects to PUNCH_CLOCK rows through greenDAO's AbstractDao, using an id key and
 * two nullable INTEGER columns, USER_ID and VERIFIED_BY_ID. bindValues writes an entity into a
 * statement, readEntity and readKey read a cursor row back at a given column offset, and
 * updateKeyAfterInsert copies the generated row id into the entity. The two cached queries list
 * punch clocks by USER_ID or by VERIFIED_BY_ID, so one id can match rows through either column.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "PUNCH_CLOCK".
*/
public class PunchClockDao extends AbstractDao<PunchClock, Long> {

    public static final String TABLENAME = "PUNCH_CLOCK";

    /**
     * Properties of entity PunchClock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and one less than the statement index, e.g.
         * VerifiedById at ordinal 2 is bound at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property VerifiedById = new Property(2, Long.class, "verifiedById", false, "VERIFIED_BY_ID");
    };

    /**
     * Compiled queries built on first use and then reused, one per foreign-key column.
     */
    private Query<PunchClock> user_PunchClocksQuery;
    private Query<PunchClock> user_PunchClocksVerifiedQuery;

    public PunchClockDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; this DAO keeps no field for it and has no
     * attachEntity override.
     */
    public PunchClockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With an empty prefix, CREATE fails if the table exists; passing true makes a repeated
        // call a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PUNCH_CLOCK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER," + // 1: userId
                "'VERIFIED_BY_ID' INTEGER);"); // 2: verifiedById
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUNCH_CLOCK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PunchClock entity) {
        // Clearing sets every parameter to NULL, so a null field skipped below is stored as NULL
        // rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // All three fields are nullable, so each is bound only when it is set.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long verifiedById = entity.getVerifiedById();
        if (verifiedById != null) {
            stmt.bindLong(3, verifiedById);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PunchClock readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each one is checked with isNull before reading.
        PunchClock entity = new PunchClock( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // verifiedById
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PunchClock entity, int offset) {
        // Refills an existing entity with the same mapping as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVerifiedById(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PunchClock entity, long rowId) {
        // The SQLite row id becomes the entity's id, e.g. an insert given row id 12 leaves getId()
        // returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PunchClock entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "punchClocks" to-many relationship of User. */
    public List<PunchClock> _queryUser_PunchClocks(Long userId) {
        // The lock only guards the one-time build; forCurrentThread gives each thread its own
        // instance, so setting the parameter does not race with other callers.
        synchronized (this) {
            if (user_PunchClocksQuery == null) {
                QueryBuilder<PunchClock> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real user id is set on each call.
                queryBuilder.where(Properties.UserId.eq(null));
                user_PunchClocksQuery = queryBuilder.build();
            }
        }
        Query<PunchClock> query = user_PunchClocksQuery.forCurrentThread();
        // For example, userId 3 lists every punch clock whose USER_ID is 3, or an empty list.
        query.setParameter(0, userId);
        return query.list();
    }
    
    /** Internal query to resolve the "punchClocksVerified" to-many relationship of User. */
    public List<PunchClock> _queryUser_PunchClocksVerified(Long verifiedById) {
        // Same lazy, per-thread scheme as the user query, filtered on VERIFIED_BY_ID.
        synchronized (this) {
            if (user_PunchClocksVerifiedQuery == null) {
                QueryBuilder<PunchClock> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.VerifiedById.eq(null));
                user_PunchClocksVerifiedQuery = queryBuilder.build();
            }
        }
        Query<PunchClock> query = user_PunchClocksVerifiedQuery.forCurrentThread();
        query.setParameter(0, verifiedById);
        return query.list();
    }

}

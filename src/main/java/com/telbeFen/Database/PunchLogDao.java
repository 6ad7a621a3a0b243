/*
 * Maps PunchLog objects to the PUNCH_LOG table for greenDAO. The static methods create and drop
 * the table, bindValues and the two readEntity methods convert between an entity and one row, and
 * the key methods keep the entity's id in step with the row id. Two lazily built queries list the
 * log rows for a given punch id or user id, and these lists fill the to-many relationships of
 * other entities.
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
 * DAO for table "PUNCH_LOG".
*/
public class PunchLogDao extends AbstractDao<PunchLog, Long> {

    public static final String TABLENAME = "PUNCH_LOG";

    /**
     * Properties of entity PunchLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal is the column's index in cursor reads, and its bind position is
         * the ordinal plus one, so PunchId is column 1 and statement parameter 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PunchId = new Property(1, Long.class, "punchId", false, "PUNCH_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
    };

    /**
     * Each query is built on first use and then reused; the synchronized block in its query method
     * guards it.
     */
    private Query<PunchLog> punch_PunchLogListQuery;
    private Query<PunchLog> user_PunchLogListQuery;

    public PunchLogDao(DaoConfig config) {
        super(config);
    }
    
    public PunchLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PUNCH_LOG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PUNCH_ID' INTEGER," + // 1: punchId
                "'USER_ID' INTEGER);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUNCH_LOG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PunchLog entity) {
        // A reused statement keeps its old bindings until they are cleared, so without this a null
        // field would be written with the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long punchId = entity.getPunchId();
        if (punchId != null) {
            stmt.bindLong(2, punchId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor, so the same code can read
        // rows whose columns come after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PunchLog readEntity(Cursor cursor, int offset) {
        PunchLog entity = new PunchLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // punchId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PunchLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPunchId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PunchLog entity, long rowId) {
        // Copies the row id that SQLite gave the new row into the entity, so a later update
        // targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PunchLog entity) {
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
    
    /** Internal query to resolve the "punchLogList" to-many relationship of Punch. */
    public List<PunchLog> _queryPunch_PunchLogList(Long punchId) {
        synchronized (this) {
            // The query is built once with a null placeholder for its single parameter, and each
            // call then sets the real value.
            if (punch_PunchLogListQuery == null) {
                QueryBuilder<PunchLog> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PunchId.eq(null));
                punch_PunchLogListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance for the calling thread, so setting its parameter
        // does not disturb a caller on another thread.
        Query<PunchLog> query = punch_PunchLogListQuery.forCurrentThread();
        // For punchId 7 this lists every row whose PUNCH_ID is 7.
        query.setParameter(0, punchId);
        return query.list();
    }
    
    /** Internal query to resolve the "punchLogList" to-many relationship of User. */
    public List<PunchLog> _queryUser_PunchLogList(Long userId) {
        synchronized (this) {
            if (user_PunchLogListQuery == null) {
                QueryBuilder<PunchLog> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserId.eq(null));
                user_PunchLogListQuery = queryBuilder.build();
            }
        }
        // Uses the same pattern as the punch query, keyed on USER_ID.
        Query<PunchLog> query = user_PunchLogListQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

}

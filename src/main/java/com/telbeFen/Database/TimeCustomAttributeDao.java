/*
 * Persists TimeCustomAttribute rows in the two-column TIME_CUSTOM_ATTRIBUTE table through
 * greenDAO's AbstractDao overrides and answers the lookup of all attributes belonging to one time
 * id. bindValues and the readEntity pair move id and timeId between entities and statements or
 * cursors at matching positions, and updateKeyAfterInsert writes the generated row id back.
 * _queryTime_TimeCustomAttributeList builds its TIME_ID filter once, caches it in a field, and
 * gives each calling thread its own copy before setting the id. No session reference is kept here
 * and no attachEntity override exists.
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
 * DAO for table "TIME_CUSTOM_ATTRIBUTE".
*/
public class TimeCustomAttributeDao extends AbstractDao<TimeCustomAttribute, Long> {

    public static final String TABLENAME = "TIME_CUSTOM_ATTRIBUTE";

    /**
     * Properties of entity TimeCustomAttribute.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeId = new Property(1, Long.class, "timeId", false, "TIME_ID");
    };

    /**
     * Built on the first call of _queryTime_TimeCustomAttributeList and reused afterwards; reads
     * and writes of this field happen under this DAO's monitor.
     */
    private Query<TimeCustomAttribute> time_TimeCustomAttributeListQuery;

    public TimeCustomAttributeDao(DaoConfig config) {
        super(config);
    }
    
    public TimeCustomAttributeDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; no field stores it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither column is NOT NULL, so an attribute row can be stored without a timeId.
        db.execSQL("CREATE TABLE " + constraint + "'TIME_CUSTOM_ATTRIBUTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TIME_ID' INTEGER);"); // 1: timeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIME_CUSTOM_ATTRIBUTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeCustomAttribute entity) {
        // Resets parameters left from the previous entity, since each field below binds only when
        // non-null; a cleared parameter is NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long timeId = entity.getTimeId();
        if (timeId != null) {
            // A null timeId leaves parameter 2 NULL, and such a row never matches the TIME_ID
            // lookup because SQL equality with NULL is never true.
            stmt.bindLong(2, timeId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeCustomAttribute readEntity(Cursor cursor, int offset) {
        TimeCustomAttribute entity = new TimeCustomAttribute( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // timeId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeCustomAttribute entity, int offset) {
        // Refreshes an existing instance in place, setting both fields even when their columns are
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeCustomAttribute entity, long rowId) {
        // The row id SQLite assigned on insert becomes both the entity's id and the returned key;
        // for example row 9 sets id 9.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeCustomAttribute entity) {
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
    
    /** Internal query to resolve the "timeCustomAttributeList" to-many relationship of Time. */
    public List<TimeCustomAttribute> _queryTime_TimeCustomAttributeList(Long timeId) {
        // The lock makes concurrent first calls build the query exactly once; later calls find the
        // field set and skip building.
        synchronized (this) {
            if (time_TimeCustomAttributeListQuery == null) {
                QueryBuilder<TimeCustomAttribute> queryBuilder = queryBuilder();
                // eq(null) only reserves the query's single parameter slot; the actual time id is
                // filled in per call at index 0.
                queryBuilder.where(Properties.TimeId.eq(null));
                time_TimeCustomAttributeListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting its
        // parameter cannot interfere with another thread running the same lookup.
        Query<TimeCustomAttribute> query = time_TimeCustomAttributeListQuery.forCurrentThread();
        query.setParameter(0, timeId);
        // Example: timeId 7 returns every row whose TIME_ID is 7, or an empty list when none
        // match.
        return query.list();
    }

}

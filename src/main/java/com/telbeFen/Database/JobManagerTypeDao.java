/*
 * Maps JobManagerType entities to the three-column JOB_MANAGER_TYPE table. It uses the same
 * convention as the other DAOs: property ordinal n is cursor offset n and bind parameter n+1. Its
 * attachEntity gives each loaded or inserted entity the session, which JobManagerType needs to
 * resolve getApprovalPathList and to get the DAO that its save() calls.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "JOB_MANAGER_TYPE".
*/
public class JobManagerTypeDao extends AbstractDao<JobManagerType, Long> {

    /**
     * createTable and dropTable spell this name out in their SQL, so all three must change
     * together.
     */
    public static final String TABLENAME = "JOB_MANAGER_TYPE";

    /**
     * Properties of entity JobManagerType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key stored in _id; SQLite assigns it when the entity's id is
         * null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property LastSyncedOn = new Property(2, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    };

    /**
     * Stays null with the one-argument constructor. attachEntity then passes null, and
     * JobManagerType.getApprovalPathList throws DaoException for such an entity.
     */
    private DaoSession daoSession;

    public JobManagerTypeDao(DaoConfig config) {
        super(config);
    }
    
    public JobManagerTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'JOB_MANAGER_TYPE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'LAST_SYNCED_ON' INTEGER);"); // 2: lastSyncedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JOB_MANAGER_TYPE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, JobManagerType entity) {
        // Nulls below are skipped rather than bound, so clearing first keeps a reused statement
        // from carrying the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite generates the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(3, lastSyncedOn);
        }
    }

    @Override
    protected void attachEntity(JobManagerType entity) {
        super.attachEntity(entity);
        // __setDaoSession stores the session and looks this DAO up from it, giving the entity the
        // myDao that its save() uses.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the given offset gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobManagerType readEntity(Cursor cursor, int offset) {
        // The arguments follow the three-argument constructor's order, id, serverKey,
        // lastSyncedOn, which matches the column order; each NULL becomes null.
        JobManagerType entity = new JobManagerType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastSyncedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobManagerType entity, int offset) {
        // Refills an existing instance in place; its offsets must stay the same as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastSyncedOn(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(JobManagerType entity, long rowId) {
        // Stores the generated row id on the entity, so JobManagerType.save, which checks id > 0,
        // takes its update branch next time.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JobManagerType entity) {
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
        // Returning true lets the base class run updates for this entity type.
        return true;
    }

}

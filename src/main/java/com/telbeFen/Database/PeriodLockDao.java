/*
 * Maps PeriodLock to the PERIOD_LOCK table through greenDAO's AbstractDao with Void as the key
 * type, so readKey, getKey and updateKeyAfterInsert all return null. Booleans are stored as
 * INTEGER 1 or 0 and read back by comparing with zero. Property indexes, bind slots (index plus
 * one) and cursor offsets must stay aligned with the CREATE TABLE column order. Rows are found by
 * column queries instead, such as PeriodLock.save's match on LOCK_DATE.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.global.synchronization.IBaseDAO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PeriodLockDao extends AbstractDao<PeriodLock, Void> implements IBaseDAO{

    public static final String TABLENAME = "PERIOD_LOCK";

    /**
     * Properties of entity PeriodLock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property LockDate = new Property(0, Long.class, "lockDate", false, "LOCK_DATE");
        /**
         * Stored with DEFAULT 0, so a row inserted without this column reads as false.
         */
        public final static Property IsArchived = new Property(1, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsForNewVersion = new Property(2, Boolean.class, "isForNewVersion", false, "IS_FOR_NEW_VERSION");
    };


    public PeriodLockDao(DaoConfig config) {
        super(config);
    }
    
    public PeriodLockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared a key, so SQLite's hidden rowid is the only row identity and the
        // table itself does not stop LOCK_DATE from repeating.
        db.execSQL("CREATE TABLE " + constraint + "'PERIOD_LOCK' (" + //
                "'LOCK_DATE' INTEGER," + // 0: lockDate
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 1: isArchived
                "'IS_FOR_NEW_VERSION' INTEGER);"); // 2: isForNewVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERIOD_LOCK'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PeriodLock entity) {
        // An unbound slot becomes NULL; lockDate is the only value here that can be null, since
        // both flags are boxed from primitives and are always bound.
        stmt.clearBindings();
 
        Long lockDate = entity.getLockDate();
        if (lockDate != null) {
            stmt.bindLong(1, lockDate);
        }
 
        Boolean isArchived = entity.isArchived();
        if (isArchived != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(2, isArchived ? 1l: 0l);
        }
 
        Boolean isForNewVersion = entity.isForNewVersion();
        if (isForNewVersion != null) {
            stmt.bindLong(3, isForNewVersion ? 1l: 0l);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so no key is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public PeriodLock readEntity(Cursor cursor, int offset) {
        // Any stored non-zero value reads back as true.
        PeriodLock entity = new PeriodLock( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // lockDate
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isArchived
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0// isForNewVersion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PeriodLock entity, int offset) {
        entity.setLockDate(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArchived(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setForNewVersion(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(PeriodLock entity, long rowId) {
        // The SQLite row id from an insert is dropped, as PeriodLock has no field to hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(PeriodLock entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    

}

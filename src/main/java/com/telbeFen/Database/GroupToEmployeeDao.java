/*
 * Maps GroupToEmployee links to GROUP_TO_EMPLOYEE with greenDAO. The table has no primary key or
 * unique constraint and the key type is Void, so readKey, getKey and updateKeyAfterInsert all
 * yield null and an entity never learns its rowid. Because no column can conflict, each
 * insertOrReplace adds a row, and the same group-employee pair may be stored more than once.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.global.synchronization.IBaseDAO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GROUP_TO_EMPLOYEE".
*/
public class GroupToEmployeeDao extends AbstractDao<GroupToEmployee, Void> implements IBaseDAO {

    public static final String TABLENAME = "GROUP_TO_EMPLOYEE";

    /**
     * Properties of entity GroupToEmployee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are cursor offsets; bind indexes are these plus one. No property is
         * marked as primary key.
         */
        public final static Property GroupId = new Property(0, Long.class, "groupId", false, "GROUP_ID");
        public final static Property EmployeeId = new Property(1, Long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property LastSyncedOn = new Property(2, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity then hands entities a null
     * session.
     */
    private DaoSession daoSession;

    public GroupToEmployeeDao(DaoConfig config) {
        super(config);
    }
    
    public GroupToEmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only on request.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three columns are nullable and none is a key; SQLite still keeps a hidden rowid,
        // which this DAO never reads.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_TO_EMPLOYEE\" (" + //
                "\"GROUP_ID\" INTEGER," + // 0: groupId
                "\"EMPLOYEE_ID\" INTEGER," + // 1: employeeId
                "\"LAST_SYNCED_ON\" INTEGER);"); // 2: lastSyncedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_TO_EMPLOYEE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupToEmployee entity) {
        // Clears the reused statement so any null field below is written as NULL.
        stmt.clearBindings();
 
        Long groupId = entity.getGroupId();
        // A null group id is stored as NULL; nothing here requires either id to be set.
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
 
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(2, employeeId);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(3, lastSyncedOn);
        }
    }

    @Override
    protected void attachEntity(GroupToEmployee entity) {
        // After base registration the entity gets the session so its save() can find this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is never a key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public GroupToEmployee readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL, so missing ids come back as null rather than 0.
        GroupToEmployee entity = new GroupToEmployee( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // employeeId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastSyncedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupToEmployee entity, int offset) {
        // Overwrites all three fields of an existing object in place.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmployeeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastSyncedOn(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(GroupToEmployee entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(GroupToEmployee entity) {
        // With no key, every entity reports null regardless of its ids.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}

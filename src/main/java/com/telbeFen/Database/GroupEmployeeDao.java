/*
 * Maps the group membership entity onto a six-column SQLite table through greenDAO's AbstractDao
 * callbacks. Entities go out through bindValues on insert and update, and come back through
 * readKey and the two readEntity variants. updateKeyAfterInsert feeds the new row id back into the
 * entity. The employee and group ids are primitive and NOT NULL, so they are bound and read
 * unconditionally, while the date and sync columns round-trip null. Ordinals, bind indexes and
 * cursor offsets must stay aligned with the CREATE TABLE column order.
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
 * DAO for table "GROUP_EMPLOYEE".
*/
public class GroupEmployeeDao extends AbstractDao<GroupEmployee, Long> implements IBaseDAO {

    public static final String TABLENAME = "GROUP_EMPLOYEE";

    /**
     * Properties of entity GroupEmployee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class marks a primitive property: the entity field cannot be null, so the column is
         * NOT NULL and is always bound and read without a null check.
         */
        public final static Property EmployeeId = new Property(1, long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "GROUP_ID");
        public final static Property StartDate = new Property(3, Long.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(4, Long.class, "endDate", false, "END_DATE");
        public final static Property LastSyncedOn = new Property(5, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    };

    private DaoSession daoSession;

    public GroupEmployeeDao(DaoConfig config) {
        super(config);
    }
    
    public GroupEmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // EMPLOYEE_ID and GROUP_ID are NOT NULL to match the entity's primitive fields; the date
        // and sync columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_EMPLOYEE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EMPLOYEE_ID\" INTEGER NOT NULL ," + // 1: employeeId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 2: groupId
                "\"START_DATE\" INTEGER," + // 3: startDate
                "\"END_DATE\" INTEGER," + // 4: endDate
                "\"LAST_SYNCED_ON\" INTEGER);"); // 5: lastSyncedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_EMPLOYEE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupEmployee entity) {
        // Clearing bindings on the reused statement makes every skipped null field store as SQL
        // NULL instead of a value left over from the previous entity. Bind index equals ordinal
        // plus one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, so an employee that fromJSON could not resolve is stored as 0, not NULL.
        stmt.bindLong(2, entity.getEmployeeId());
        stmt.bindLong(3, entity.getGroupId());
 
        Long startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(4, startDate);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(5, endDate);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(6, lastSyncedOn);
        }
    }

    @Override
    protected void attachEntity(GroupEmployee entity) {
        super.attachEntity(entity);
        // Attaches the session to entities this DAO loads or inserts, so their save() has a DAO to
        // use.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupEmployee readEntity(Cursor cursor, int offset) {
        // Columns 1 and 2 are read with getLong directly because the schema forbids NULL there.
        // The nullable columns map NULL back to a null Long.
        GroupEmployee entity = new GroupEmployee( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // employeeId
            cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // startDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // endDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // lastSyncedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupEmployee entity, int offset) {
        // Refills an existing instance in place instead of creating one, and must read the same
        // offsets as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmployeeId(cursor.getLong(offset + 1));
        entity.setGroupId(cursor.getLong(offset + 2));
        entity.setStartDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEndDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLastSyncedOn(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupEmployee entity, long rowId) {
        // Writes the SQLite row id back so the entity's next save() updates that row instead of
        // inserting again.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupEmployee entity) {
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

}

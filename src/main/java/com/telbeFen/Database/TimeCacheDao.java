/*
 * Maps TimeCache objects to rows of the TIME_CACHE SQLite table through greenDAO's AbstractDao,
 * which calls these overrides while inserting, loading, updating and refreshing entities.
 * bindValues writes an entity's seven fields into a prepared statement, and the two readEntity
 * methods build or overwrite an entity from a cursor row, both following the column order fixed by
 * Properties. After an insert, updateKeyAfterInsert copies SQLite's row id into the entity, and
 * attachEntity gives each managed entity the session held here. Every column is nullable, so Java
 * null and SQL NULL map to each other in both directions.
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
 * DAO for table "TIME_CACHE".
*/
public class TimeCacheDao extends AbstractDao<TimeCache, Long> implements IBaseDAO {

    /**
     * createTable and dropTable spell the table name out in their SQL instead of using this
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "TIME_CACHE";

    /**
     * Properties of entity TimeCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position: it is the cursor offset readEntity reads and
         * one less than the bind index bindValues uses, so LastSyncedOn at 6 is bound at 7. Only
         * Id passes true, marking _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property EmployeeId = new Property(2, Long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property EntityName = new Property(3, String.class, "entityName", false, "ENTITY_NAME");
        public final static Property PeriodStartDate = new Property(4, Long.class, "periodStartDate", false, "PERIOD_START_DATE");
        public final static Property PeriodEndDate = new Property(5, Long.class, "periodEndDate", false, "PERIOD_END_DATE");
        public final static Property LastSyncedOn = new Property(6, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    };

    /**
     * Set only by the two-argument constructor; with the config-only constructor it stays null,
     * and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;

    public TimeCacheDao(DaoConfig config) {
        super(config);
    }
    
    public TimeCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TIME_CACHE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GROUP_ID' INTEGER," + // 1: groupId
                "'EMPLOYEE_ID' INTEGER," + // 2: employeeId
                "'ENTITY_NAME' TEXT," + // 3: entityName
                "'PERIOD_START_DATE' INTEGER," + // 4: periodStartDate
                "'PERIOD_END_DATE' INTEGER," + // 5: periodEndDate
                "'LAST_SYNCED_ON' INTEGER);"); // 6: lastSyncedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIME_CACHE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeCache entity) {
        // The statement is reused across entities and each field below binds only when non-null,
        // so without this reset a field that is null now would keep the previous entity's value; a
        // cleared parameter is NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so on insert SQLite chooses the next row id for
            // the INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(3, employeeId);
        }
 
        String entityName = entity.getEntityName();
        if (entityName != null) {
            stmt.bindString(4, entityName);
        }
 
        Long periodStartDate = entity.getPeriodStartDate();
        if (periodStartDate != null) {
            stmt.bindLong(5, periodStartDate);
        }
 
        Long periodEndDate = entity.getPeriodEndDate();
        if (periodEndDate != null) {
            stmt.bindLong(6, periodEndDate);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(7, lastSyncedOn);
        }
    }

    @Override
    protected void attachEntity(TimeCache entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; a NULL id comes back as
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeCache readEntity(Cursor cursor, int offset) {
        // Arguments follow Properties order and each NULL column becomes null; changing the
        // constructor order or the column order without the other puts values into the wrong
        // fields.
        TimeCache entity = new TimeCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // employeeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // entityName
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // periodStartDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // periodEndDate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // lastSyncedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeCache entity, int offset) {
        // Overwrites an existing instance in place and sets every field, including those whose
        // column is NULL, so no stale value survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEmployeeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEntityName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPeriodStartDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPeriodEndDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLastSyncedOn(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeCache entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 42 sets the
        // entity's id to 42 and returns 42 as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeCache entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates and refreshes on these entities.
        return true;
    }

}

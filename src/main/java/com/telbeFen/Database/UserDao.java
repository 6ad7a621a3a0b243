/*
 * Maps User objects to the sixteen-column USER SQLite table through greenDAO's AbstractDao, which
 * calls these overrides while inserting, loading, updating and refreshing users. bindValues writes
 * the fields into a prepared statement at bind indexes 1 to 16 and the readEntity pair reads them
 * back from cursor offsets 0 to 15, so both follow the ordinals in Properties. Boolean flags are
 * stored as INTEGER 1 or 0, strings as TEXT, and every field except the primitive
 * employeeRelationId may be null. After an insert, updateKeyAfterInsert stores SQLite's row id in
 * the entity, and attachEntity hands each entity the session kept here.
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
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> implements IBaseDAO {

    /**
     * The CREATE and DROP statements quote the table name literally rather than using this
     * constant, so all three have to agree.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run 0 to 15 with no gaps; each one is the cursor offset in readEntity and one
         * less than the bind index in bindValues, so Code at 3 is bound at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * The only primitive field besides the key, matching the NOT NULL column; it is bound and
         * read without null checks.
         */
        public final static Property EmployeeRelationId = new Property(2, long.class, "employeeRelationId", false, "EMPLOYEE_RELATION_ID");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property FirstName = new Property(5, String.class, "firstName", false, "FIRST_NAME");
        /**
         * The five Boolean properties are stored as INTEGER columns holding 1 or 0, or NULL for a
         * null flag.
         */
        public final static Property IsActive = new Property(6, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsAdministrator = new Property(7, Boolean.class, "isAdministrator", false, "IS_ADMINISTRATOR");
        public final static Property IsArchived = new Property(8, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsPayRollManager = new Property(9, Boolean.class, "isPayRollManager", false, "IS_PAY_ROLL_MANAGER");
        public final static Property LastName = new Property(10, String.class, "lastName", false, "LAST_NAME");
        public final static Property EmployeeServerKey = new Property(11, String.class, "employeeServerKey", false, "EMPLOYEE_SERVER_KEY");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property Version = new Property(13, Long.class, "version", false, "VERSION");
        public final static Property LastSyncedOn = new Property(14, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        /**
         * Last column: ordinal 15, bind index 16, cursor offset + 15.
         */
        public final static Property IsEquipmentManager = new Property(15, Boolean.class, "isEquipmentManager", false, "IS_EQUIPMENT_MANAGER");
    };

    /**
     * Assigned only by the two-argument constructor; attachEntity passes it to every entity, so
     * with the config-only constructor entities receive null.
     */
    private DaoSession daoSession;

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // EMPLOYEE_RELATION_ID is the only NOT NULL column besides the key; IS_ARCHIVED and
        // IS_EQUIPMENT_MANAGER default to 0 only for inserts that omit them.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'EMPLOYEE_RELATION_ID' INTEGER NOT NULL ," + // 2: employeeRelationId
                "'CODE' TEXT," + // 3: code
                "'EMAIL' TEXT," + // 4: email
                "'FIRST_NAME' TEXT," + // 5: firstName
                "'IS_ACTIVE' INTEGER," + // 6: isActive
                "'IS_ADMINISTRATOR' INTEGER," + // 7: isAdministrator
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 8: isArchived
                "'IS_PAY_ROLL_MANAGER' INTEGER," + // 9: isPayRollManager
                "'LAST_NAME' TEXT," + // 10: lastName
                "'EMPLOYEE_SERVER_KEY' TEXT," + // 11: employeeServerKey
                "'NAME' TEXT," + // 12: name
                "'VERSION' INTEGER," + // 13: version
                "'LAST_SYNCED_ON' INTEGER," + // 14: lastSyncedOn
                "'IS_EQUIPMENT_MANAGER' INTEGER DEFAULT 0);"); // 15: isEquipmentManager
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clears values from the previous entity bound through the same statement; every nullable
        // field below binds only when non-null, so a cleared parameter stays NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL so SQLite assigns the row id, which
            // updateKeyAfterInsert then writes back.
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // Always bound, which satisfies the NOT NULL constraint on EMPLOYEE_RELATION_ID for every
        // insert and update.
        stmt.bindLong(3, entity.getEmployeeRelationId());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(6, firstName);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true binds 1 and false binds 0; a null flag leaves the parameter NULL, which
            // readEntity turns back into null.
            stmt.bindLong(7, isActive ? 1L: 0L);
        }
 
        Boolean isAdministrator = entity.getIsAdministrator();
        if (isAdministrator != null) {
            stmt.bindLong(8, isAdministrator ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            // A null isArchived is stored as NULL, not as the column's DEFAULT 0, because a bound
            // NULL counts as a supplied value in SQLite.
            stmt.bindLong(9, isArchived ? 1L: 0L);
        }
 
        Boolean isPayRollManager = entity.getIsPayRollManager();
        if (isPayRollManager != null) {
            stmt.bindLong(10, isPayRollManager ? 1L: 0L);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(11, lastName);
        }
 
        String employeeServerKey = entity.getEmployeeServerKey();
        if (employeeServerKey != null) {
            stmt.bindString(12, employeeServerKey);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(14, version);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(15, lastSyncedOn);
        }
 
        // Bind index 16 pairs with Properties ordinal 15 and with offset + 15 in both readEntity
        // methods.
        Boolean isEquipmentManager = entity.getEquipmentManager();
        if (isEquipmentManager != null) {
            stmt.bindLong(16, isEquipmentManager ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(User entity) {
        super.attachEntity(entity);
        // The base class handles the entity first; then the session held by this DAO is set on it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Arguments follow Properties order: strings and numbers become null for NULL columns,
        // flags use getShort != 0 so 1 becomes true and 0 false, and employeeRelationId is read
        // with no null check.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // employeeRelationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // firstName
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isActive
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isAdministrator
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isArchived
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isPayRollManager
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // employeeServerKey
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // version
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // lastSyncedOn
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // isEquipmentManager
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Updates an existing User in place, writing all sixteen fields including nulls, so values
        // from a previously loaded row cannot linger.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmployeeRelationId(cursor.getLong(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFirstName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsActive(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsAdministrator(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsArchived(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsPayRollManager(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setLastName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmployeeServerKey(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVersion(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setLastSyncedOn(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        // Same 1-to-true, 0-to-false, NULL-to-null conversion as the other flags, from the last
        // column at offset + 15.
        entity.setEquipmentManager(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Example: a user inserted with a null id that SQLite stores as row 7 gets id 7, and 7 is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh User entities.
        return true;
    }

}

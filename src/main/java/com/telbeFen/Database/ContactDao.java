/*
 * Maps Contact objects to rows of the CONTACT table on top of greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, and bindValues writes an entity's 22 fields into a prepared
 * statement for insert or update. The two readEntity methods either build a new entity from a
 * cursor row or refill an existing one. Each field has one ordinal that must agree in four places:
 * its Properties entry, its column position in createTable, its bind index (ordinal plus one) and
 * its cursor offset. All fields are nullable wrappers, so SQL NULL and Java null map onto each
 * other, and booleans are stored as INTEGER 1 or 0.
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
 * DAO for table "CONTACT".
*/
public class ContactDao extends AbstractDao<Contact, Long> implements IBaseDAO {

    /**
     * The bare table name; createTable and dropTable write the quoted name out themselves, so a
     * rename has to change all three places.
     */
    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal shared with createTable's column order, bindValues'
         * index minus one and readEntity's cursor offset. The fourth argument marks the primary
         * key, and the last is the column name that QueryBuilder conditions use. Only Id is the
         * key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * EmployeeRelationId and EmployeeServerKey are plain columns; createTable declares no
         * foreign key or index for them.
         */
        public final static Property EmployeeRelationId = new Property(2, Long.class, "employeeRelationId", false, "EMPLOYEE_RELATION_ID");
        public final static Property EmployeeServerKey = new Property(3, String.class, "employeeServerKey", false, "EMPLOYEE_SERVER_KEY");
        public final static Property CellNumber = new Property(4, String.class, "cellNumber", false, "CELL_NUMBER");
        public final static Property CommunicationPreference = new Property(5, String.class, "communicationPreference", false, "COMMUNICATION_PREFERENCE");
        public final static Property Department = new Property(6, String.class, "department", false, "DEPARTMENT");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property FaxNumber = new Property(8, String.class, "faxNumber", false, "FAX_NUMBER");
        public final static Property FirstName = new Property(9, String.class, "firstName", false, "FIRST_NAME");
        /**
         * The three Boolean properties sit in INTEGER columns; bindValues stores true as 1 and
         * false as 0.
         */
        public final static Property IsArchived = new Property(10, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsDirty = new Property(11, Boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property IsEmployee = new Property(12, Boolean.class, "isEmployee", false, "IS_EMPLOYEE");
        public final static Property LastEditOn = new Property(13, Long.class, "lastEditOn", false, "LAST_EDIT_ON");
        public final static Property LastInitial = new Property(14, String.class, "lastInitial", false, "LAST_INITIAL");
        public final static Property LastName = new Property(15, String.class, "lastName", false, "LAST_NAME");
        public final static Property MiddleName = new Property(16, String.class, "middleName", false, "MIDDLE_NAME");
        public final static Property LastSyncedOn = new Property(17, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property PhoneNumber = new Property(18, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property Position = new Property(19, String.class, "position", false, "POSITION");
        /**
         * The Integer is kept in an INTEGER column and bound through bindLong, which widens it to
         * long.
         */
        public final static Property SyncAttempts = new Property(20, Integer.class, "syncAttempts", false, "SYNC_ATTEMPTS");
        public final static Property Version = new Property(21, Long.class, "version", false, "VERSION");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity hands it on as is.
     */
    private DaoSession daoSession;

    /**
     * No session is kept here, so entities attached by this instance receive a null session.
     */
    public ContactDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it to each entity this DAO attaches.
     */
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order defines the ordinals used everywhere else. _id is INTEGER PRIMARY KEY,
        // which in SQLite makes it an alias of the rowid, so an insert with no id gets a new key.
        // No column is NOT NULL, matching the nullable fields.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_KEY\" TEXT," + // 1: serverKey
                "\"EMPLOYEE_RELATION_ID\" INTEGER," + // 2: employeeRelationId
                "\"EMPLOYEE_SERVER_KEY\" TEXT," + // 3: employeeServerKey
                "\"CELL_NUMBER\" TEXT," + // 4: cellNumber
                "\"COMMUNICATION_PREFERENCE\" TEXT," + // 5: communicationPreference
                "\"DEPARTMENT\" TEXT," + // 6: department
                "\"EMAIL\" TEXT," + // 7: email
                "\"FAX_NUMBER\" TEXT," + // 8: faxNumber
                "\"FIRST_NAME\" TEXT," + // 9: firstName
                "\"IS_ARCHIVED\" INTEGER," + // 10: isArchived
                "\"IS_DIRTY\" INTEGER," + // 11: isDirty
                "\"IS_EMPLOYEE\" INTEGER," + // 12: isEmployee
                "\"LAST_EDIT_ON\" INTEGER," + // 13: lastEditOn
                "\"LAST_INITIAL\" TEXT," + // 14: lastInitial
                "\"LAST_NAME\" TEXT," + // 15: lastName
                "\"MIDDLE_NAME\" TEXT," + // 16: middleName
                "\"LAST_SYNCED_ON\" INTEGER," + // 17: lastSyncedOn
                "\"PHONE_NUMBER\" TEXT," + // 18: phoneNumber
                "\"POSITION\" TEXT," + // 19: position
                "\"SYNC_ATTEMPTS\" INTEGER," + // 20: syncAttempts
                "\"VERSION\" INTEGER);"); // 21: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Contact entity) {
        // The same statement is reused for many entities, so earlier bindings are cleared first.
        // Any field skipped below because it is null is then bound as SQL NULL, not left with the
        // previous entity's value.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so each field binds at its ordinal plus one: id (ordinal
        // 0) at 1, email (ordinal 7) at 8, version (ordinal 21) at 22. A null id leaves parameter
        // 1 NULL, which lets SQLite pick the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
 
        Long employeeRelationId = entity.getEmployeeRelationId();
        if (employeeRelationId != null) {
            stmt.bindLong(3, employeeRelationId);
        }
 
        String employeeServerKey = entity.getEmployeeServerKey();
        if (employeeServerKey != null) {
            stmt.bindString(4, employeeServerKey);
        }
 
        String cellNumber = entity.getCellNumber();
        if (cellNumber != null) {
            stmt.bindString(5, cellNumber);
        }
 
        String communicationPreference = entity.getCommunicationPreference();
        if (communicationPreference != null) {
            stmt.bindString(6, communicationPreference);
        }
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(7, department);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String faxNumber = entity.getFaxNumber();
        if (faxNumber != null) {
            stmt.bindString(9, faxNumber);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(10, firstName);
        }
 
        // For example, isArchived true binds 1L at index 11, and readEntity later turns that 1
        // back into true.
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(11, isArchived ? 1L: 0L);
        }
 
        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(12, isDirty ? 1L: 0L);
        }
 
        Boolean isEmployee = entity.getIsEmployee();
        if (isEmployee != null) {
            stmt.bindLong(13, isEmployee ? 1L: 0L);
        }
 
        Long lastEditOn = entity.getLastEditOn();
        if (lastEditOn != null) {
            stmt.bindLong(14, lastEditOn);
        }
 
        String lastInitial = entity.getLastInitial();
        if (lastInitial != null) {
            stmt.bindString(15, lastInitial);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(16, lastName);
        }
 
        String middleName = entity.getMiddleName();
        if (middleName != null) {
            stmt.bindString(17, middleName);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(18, lastSyncedOn);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(19, phoneNumber);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(20, position);
        }
 
        // The Integer is widened to long for bindLong; readEntity reads it back with getInt.
        Integer syncAttempts = entity.getSyncAttempts();
        if (syncAttempts != null) {
            stmt.bindLong(21, syncAttempts);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(22, version);
        }
    }

    /**
     * Runs the base class bookkeeping first, then gives the entity this DAO's session, which is
     * null if the one-argument constructor was used.
     */
    @Override
    protected void attachEntity(Contact entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, at offset + 0 because _id is the first column. The isNull
        // check returns null for a NULL column instead of the number getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, so rows whose cursor starts
        // with other columns can still be read. With offset 5, id comes from column 5 and version
        // from column 26. Every column is checked with isNull first, and the argument order must
        // match Contact's constructor.
        Contact entity = new Contact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // employeeRelationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // employeeServerKey
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cellNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // communicationPreference
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // department
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // faxNumber
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // firstName
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isArchived
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isDirty
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isEmployee
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // lastEditOn
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastInitial
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lastName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // middleName
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // lastSyncedOn
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // phoneNumber
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // position
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // syncAttempts
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Refills an existing object with the same offsets and NULL handling as the
        // constructor-based readEntity. Every field is overwritten, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmployeeRelationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEmployeeServerKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCellNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommunicationPreference(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDepartment(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFaxNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFirstName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any nonzero stored value reads as true, so 1 gives true, 0 gives false and NULL gives
        // null.
        entity.setIsArchived(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsDirty(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsEmployee(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setLastEditOn(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setLastInitial(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLastName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMiddleName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLastSyncedOn(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setPhoneNumber(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPosition(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSyncAttempts(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setVersion(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Contact entity, long rowId) {
        // rowId is the key SQLite assigned, which is the _id value because of INTEGER PRIMARY KEY.
        // It is written back so the entity carries its key after insert, and it is also returned
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contact entity) {
        // Gives null both for a null entity and for one not yet inserted, whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that Contact objects may be changed in place, which
        // updateKeyAfterInsert and the in-place readEntity both do.
        return true;
    }

}

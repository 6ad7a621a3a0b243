/*
 * Maps AuthorizationTechnology entities to and from the seven-column AUTHORIZATION_TECHNOLOGY
 * SQLite table for greenDAO. createTable and dropTable manage the schema. On writes, bindValues
 * copies entity fields into statement parameters in column order. On reads, readKey and the two
 * readEntity methods rebuild entities from cursor columns at the same positions. Booleans are
 * stored as 0/1 integers, and SQL NULL round-trips as Java null. When the session constructor is
 * used, attachEntity passes the DAO's session into each entity it attaches.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AUTHORIZATION_TECHNOLOGY".
*/
public class AuthorizationTechnologyDao extends AbstractDao<AuthorizationTechnology, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "AUTHORIZATION_TECHNOLOGY";

    /**
     * Properties of entity AuthorizationTechnology.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal is that column's position in createTable and the cursor offset
         * readEntity adds; only Id is the primary key, mapped to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property IsActive = new Property(2, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(3, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsRequired = new Property(4, Boolean.class, "isRequired", false, "IS_REQUIRED");
        public final static Property LastSyncedOn = new Property(5, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Version = new Property(6, Long.class, "version", false, "VERSION");
    }

    /**
     * Passed into every attached entity; it stays null when the single-argument constructor is
     * used.
     */
    private DaoSession daoSession;


    /**
     * No session is kept here, so attachEntity will hand null to entities.
     */
    public AuthorizationTechnologyDao(DaoConfig config) {
        super(config);
    }
    
    public AuthorizationTechnologyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the SQL becomes "CREATE TABLE IF NOT EXISTS
        // 'AUTHORIZATION_TECHNOLOGY' (...)", so calling it on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTHORIZATION_TECHNOLOGY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'IS_ACTIVE' INTEGER DEFAULT 0," + // 2: isActive
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 3: isArchived
                "'IS_REQUIRED' INTEGER," + // 4: isRequired
                "'LAST_SYNCED_ON' INTEGER," + // 5: lastSyncedOn
                "'VERSION' INTEGER);"); // 6: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTHORIZATION_TECHNOLOGY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthorizationTechnology entity) {
        // Clearing is needed because null fields are not bound below: without it, a null serverKey
        // could keep the previous entity's bound value instead of writing NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter index is the property ordinal plus one, because SQLite binding is 1-based
            // while cursor offsets are 0-based.
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(3, isActive ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(4, isArchived ? 1L: 0L);
        }
 
        Boolean isRequired = entity.getIsRequired();
        if (isRequired != null) {
            stmt.bindLong(5, isRequired ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(6, lastSyncedOn);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(7, version);
        }
    }

    @Override
    protected void attachEntity(AuthorizationTechnology entity) {
        super.attachEntity(entity);
        // Runs after the base attach so the entity receives this DAO's session, which is null when
        // it was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, and a NULL _id gives a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthorizationTechnology readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; each column is checked
        // with isNull first so NULL becomes null instead of 0 or false.
        AuthorizationTechnology entity = new AuthorizationTechnology( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isActive
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isArchived
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isRequired
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastSyncedOn
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthorizationTechnology entity, int offset) {
        // Same column mapping as the constructor-based readEntity, but overwrites an existing
        // instance in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsActive(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsArchived(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsRequired(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthorizationTechnology entity, long rowId) {
        // The rowid SQLite assigned becomes the entity id, so later updates and getKey refer to
        // the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthorizationTechnology entity) {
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
        // Returning true permits update operations on this table.
        return true;
    }
    
}

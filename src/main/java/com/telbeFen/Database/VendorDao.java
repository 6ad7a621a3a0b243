/*
 * Converts Vendor objects to and from rows of the VENDOR table for the AbstractDao base class,
 * which runs the queries and calls the hooks below. The property ordinals, the CREATE TABLE column
 * order, the bind indexes and the cursor offsets all follow one order: id, serverKey, code, name.
 * A new column must take the same position in every one of them, or values land in the wrong
 * fields. The constructor that takes a session keeps it, so that attachEntity can give each
 * attached Vendor the DAO its save method calls.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "VENDOR".
*/
public class VendorDao extends AbstractDao<Vendor, Long> {

    /**
     * Same text as the table literal in createTable and dropTable; those statements do not read
     * this constant, so renaming one does not rename the other.
     */
    public static final String TABLENAME = "VENDOR";

    /**
     * Properties of entity Vendor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position: it equals the cursor offset in readKey and
         * readEntity, and the bind index in bindValues minus one. Only Id is the primary key,
         * stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity then passes null on, and
     * the entity's DAO reference is set to null.
     */
    private DaoSession daoSession;

    public VendorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is also kept here because attachEntity hands it to each entity.
     */
    public VendorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS 'VENDOR' (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so a row inserted with no id bound gets
        // a new one, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'VENDOR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'CODE' TEXT," + // 2: code
                "'NAME' TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VENDOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Vendor entity) {
        // The statement may have been bound for an earlier entity, so old values are cleared
        // first; a null field is then simply left unbound and stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The bind index is the property ordinal plus one, because SQLite parameters start at
            // 1. An unbound id lets SQLite choose the key on insert.
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected void attachEntity(Vendor entity) {
        super.attachEntity(entity);
        // Links the entity to this session's DAO so its own save method can write it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a cursor row; offset + 0 is
        // _id, and a NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Vendor readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so SQL NULL stays Java null instead of the default
        // that getLong or getString would return.
        Vendor entity = new Vendor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Vendor entity, int offset) {
        // Refills an existing instance in place, with the same column offsets as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Vendor entity, long rowId) {
        // Writes the new rowid into the entity, so that, for example, rowId 12 makes getId()
        // return 12 and Vendor.save updates that row next time.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Vendor entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base class run UPDATE statements for entities that already have a key.
        return true;
    }

}

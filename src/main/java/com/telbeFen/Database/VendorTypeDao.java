/*
 * Converts VendorType objects to and from the two-column VENDOR_TYPE table for AbstractDao, which
 * runs the queries and calls the hooks below. Property ordinals, CREATE TABLE order, bind indexes
 * and cursor offsets all follow the order id, serverKey, and must stay aligned. The session is
 * kept so attachEntity can give each attached VendorType the DAO its save method uses.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "VENDOR_TYPE".
*/
public class VendorTypeDao extends AbstractDao<VendorType, Long> {

    /**
     * Same text as the literal in the SQL below, which does not read this constant.
     */
    public static final String TABLENAME = "VENDOR_TYPE";

    /**
     * Properties of entity VendorType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the _id key column and ordinal 1 is SERVER_KEY; the bind index is the
         * ordinal plus one and the cursor offset is the ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
    };

    /**
     * Null with the one-argument constructor, in which case attachEntity clears the entity's DAO
     * reference.
     */
    private DaoSession daoSession;

    public VendorTypeDao(DaoConfig config) {
        super(config);
    }
    
    public VendorTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated creation into a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the rowid, so inserting with no id bound assigns a new
        // key.
        db.execSQL("CREATE TABLE " + constraint + "'VENDOR_TYPE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT);"); // 1: serverKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VENDOR_TYPE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VendorType entity) {
        // Old bindings are cleared so a null field is left unbound and stored as NULL, not as a
        // value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
    }

    @Override
    protected void attachEntity(VendorType entity) {
        super.attachEntity(entity);
        // Gives the entity this session's DAO for its save method.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VendorType readEntity(Cursor cursor, int offset) {
        // Null checks keep SQL NULL as Java null rather than the default getLong or getString
        // would give.
        VendorType entity = new VendorType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // serverKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VendorType entity, int offset) {
        // Refills an existing instance with the same offsets as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VendorType entity, long rowId) {
        // Copies the assigned rowid into the entity so later saves update that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VendorType entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows UPDATE of entities that have a key.
        return true;
    }

}

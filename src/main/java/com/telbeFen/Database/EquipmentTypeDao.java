/*
 * Maps EquipmentType to the EQUIPMENT_TYPE SQLite table through greenDAO's AbstractDao with a Long
 * key. createTable and dropTable create and remove the table. bindValues turns an entity into
 * statement parameters, and readKey and both readEntity methods read cursor rows back. The
 * Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all
 * describe one layout and must stay in step. updateKeyAfterInsert puts the new row id on the
 * entity, and attachEntity gives the entity this DAO's session for its own save.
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
 * DAO for table "EQUIPMENT_TYPE".
*/
public class EquipmentTypeDao extends AbstractDao<EquipmentType, Long> implements IBaseDAO {

    /**
     * Matches the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "EQUIPMENT_TYPE";

    /**
     * Properties of entity EquipmentType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id at ordinal 0 is the key. EquipmentType.save reads ServerKey's columnName to build
         * its WHERE clause.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property LastSyncedOn = new Property(3, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Version = new Property(4, Long.class, "version", false, "VERSION");
    };

    /**
     * Left null by the config-only constructor. attachEntity then passes null through to each
     * entity.
     */
    private DaoSession daoSession;

    public EquipmentTypeDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated create succeed when ifNotExists is true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_KEY\" TEXT," + // 1: serverKey
                "\"CODE\" TEXT," + // 2: code
                "\"LAST_SYNCED_ON\" INTEGER," + // 3: lastSyncedOn
                "\"VERSION\" INTEGER);"); // 4: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_TYPE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EquipmentType entity) {
        // Because the statement is reused and null fields are skipped, clearing is what turns an
        // unset field into NULL rather than a leftover value from the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Indexes are 1-based, so each field binds at ordinal plus one, from id at 1 to
            // version at 5. Leaving a null id unbound lets SQLite choose the INTEGER PRIMARY KEY.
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
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(4, lastSyncedOn);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(5, version);
        }
    }

    @Override
    protected void attachEntity(EquipmentType entity) {
        super.attachEntity(entity);
        // Sets the entity's myDao so that EquipmentType.save without arguments can run.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, which start at offset in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentType readEntity(Cursor cursor, int offset) {
        // At offset 0, _id is column 0 and VERSION is column 4. isNull keeps a NULL column as null
        // on the entity.
        EquipmentType entity = new EquipmentType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastSyncedOn
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentType entity, int offset) {
        // Same layout as the constructor path, written into an existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastSyncedOn(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setVersion(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EquipmentType entity, long rowId) {
        // Stores the assigned row id on the entity, so its next save updates instead of inserting.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EquipmentType entity) {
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
        // Returning true lets greenDAO write the key back after an insert through
        // updateKeyAfterInsert.
        return true;
    }

}
